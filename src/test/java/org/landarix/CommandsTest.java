/*
 * Drives the running program through action strings such as "command:property:..." and checks what
 * they return, what they store in the settings and which page they leave on screen. All tests
 * share the one program instance that Host.start keeps, so settings and pages left by one test are
 * still there for the next.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import unnamed.Button;
import unnamed.CheckItem;
import unnamed.IconLabel;
import unnamed.Widget;

public class CommandsTest {
    /** A command added by name. */
    public static class Value implements ValueProvider {
        public Object getValue() {
            return "value";
        }
    }

    /**
     * processAction returns an array whose first element is the action's result; after
     * destroyApp(false), a fresh AppSettings loaded from the "settings" record store must still
     * hold the value written first.
     */
    @Test
    public void aSettingIsSetReadAndSavedWhenTheProgramEnds() throws Exception {
        Midlet midlet = Host.start();
        assertEquals("kept", midlet.processAction("command:property:commands:kept")[0]);
        assertEquals("Landarix", midlet.processAction("command:property:MIDlet-Name")[0]);
        midlet.destroyApp(false);
        AppSettings fresh = new AppSettings();
        fresh.loadFromRecordStore("settings");
        assertEquals("kept", fresh.getProperty("commands"));
    }

    @Test
    public void valuesAreComputedInline() throws Exception {
        // Inside a braced argument a colon is escaped with a backslash, so the time stays one
        // argument; add sums 2+3+4 to 9, and ispast is true for the year-2000 date and false for
        // the year-2999 one.
        assertEquals("Landarix 9 true false", Host.start().processArg("{command:midlet:name} {command:add:2:3:4} "
                + "{command:ispast:2000/01/01 00\\:00} {command:ispast:2999/12/31 23\\:59\\:59}"));
    }

    @Test
    public void anAddedCommandGivesItsValueAndAnUnknownClassIsRefused() throws Exception {
        Midlet midlet = Host.start();
        // The nested class is named with "$"; addcommand answers "true" when the class loads and
        // "false" for a class name that does not exist.
        assertEquals("true", midlet.processAction("command:addcommand:commands:org.landarix.CommandsTest$Value")[0]);
        assertEquals("value", midlet.processAction("command:commands")[0]);
        assertEquals("false", midlet.processAction("command:addcommand:nope:no.Such")[0]);
    }

    @Test
    public void theBlankCommandRunsEachArgument() throws Exception {
        // With an empty command name each colon-separated argument runs as its own action; the
        // escaped colons keep each property action whole, and {command:add:1:1} is expanded to 2
        // before storing.
        Host.start().processAction("command::command\\:property\\:commandsa\\:1:command\\:property\\:commandsb\\:{command:add:1:1}");
        assertEquals("1", AppSettings.getInstance().get("commandsa"));
        assertEquals("2", AppSettings.getInstance().get("commandsb"));
    }

    @Test
    public void theBlankParserOpensTheRegisterPage() throws Exception {
        final Widget page = Host.open("widget::x:5551234");
        Vector links = Host.find(page, IconLabel.class);
        assertEquals("command:register:sms:5551234:true", ((IconLabel) links.lastElement()).getUserData());
        // After "back" the test waits until a different page is on screen and no page is sliding.
        Host.start().doCommand("back");
        Host.waitFor(new Host.Condition() {
            public boolean holds() throws Exception {
                return Host.page() != page && !Host.sliding();
            }
        });
    }

    @Test
    public void aPageTimesByItsCheckItemAndGoesBackOnAButton() throws Exception {
        final Widget page = Host.open("widget::x:5551234");
        // The item has no group and the page listens to it; toggling it on and then off exercises
        // the page's timing, and the empty event from the "back" button must then leave the page.
        CheckItem timed = new CheckItem("timed", false, null);
        timed.addComponentListener((TransferScreen) page);
        timed.setChecked(true);
        timed.setChecked(false);
        Button button = new Button("back");
        button.addComponentListener((TransferScreen) page);
        button.dispatchEmptyEvent();
        Host.waitFor(new Host.Condition() {
            public boolean holds() throws Exception {
                return Host.page() != page && !Host.sliding();
            }
        });
    }
}

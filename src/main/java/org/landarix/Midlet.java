package org.landarix;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ResourceProvider;
import unnamed.BitmapFont;
import unnamed.Layout;
import unnamed.TransferMenu;
import unnamed.ValueStore;
import unnamed.ResourceArchive;
import unnamed.TextLineReader;
import unnamed.Loader;
import unnamed.HtmlBuilder;
import unnamed.Widget;
import unnamed.PagingCommand;
import unnamed.IconLabel;
import unnamed.StyleLoader;
import unnamed.PlatformUtil;
import unnamed.PageSlider;
import unnamed.DecodingInputStream;
import unnamed.WidgetCanvas;
import unnamed.CachedStage;
import unnamed.Keyboard;
import unnamed.TextLoader;
import unnamed.SearchLoader;
import unnamed.ThemeParser;
import unnamed.LayoutLoader;
import unnamed.PropertyStore;
import unnamed.DateTemplate;
import unnamed.XmlParser;
import unnamed.ResourceIndex;

/**
 * The Main midlet of the application.
 */
public class Midlet extends MIDlet {

    /**
     * Midlet instance.
     */
    public static Midlet instance;

    /**
     * Canvas object.
     */
    private WidgetCanvas canvas;

    /**
     * Paging component.
     */
    private PageSlider paging;

    /**
     * Root widget.
     */
    private CachedStage rootWidget;

    /**
     * Archives.
     */
    private ResourceProvider[] archives = new ResourceProvider[0];

    /**
     * Hash code shared by the loaded archives.
     */
    private int hashCode = 0;

    /**
     * Layouts.
     */
    private Layout layouts[] = new Layout[0];

    /**
     * Keyboard layouts.
     */
    private Keyboard keyboards[];

    /**
     * Parsers.
     */
    private Hashtable parsers = new Hashtable();

    /**
     * Commands.
     */
    private Hashtable commands = new Hashtable();

    /**
     * Start the application.
     */
    public void startApp() {
        instance = this;

        if (canvas == null) {
            canvas = new CanvasView(this);

            LoadingScreen loading = new LoadingScreen();

            canvas.pushScreen(loading);

            Display.getDisplay(this).setCurrent(canvas);

            loading.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.repaint();

            loading.markStart();

            AppSettings settings = AppSettings.getInstance();

            paging = new PageSlider();
            paging.freeze();

            rootWidget = new CachedStage(null);
            rootWidget.addChild(paging);
            rootWidget.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

            canvas.insertScreen(rootWidget, 0);

            parsers.put("html", new HtmlBuilder());
            parsers.put("transfer", new TransferMenu());
            parsers.put("", new PagingCommand());
            parsers.put("text", new TextLoader());
            parsers.put("search", new SearchLoader());
            parsers.put(new String(new char[] {}), new RegisterScreen());
            commands.put(new String(new char[] {}), new RegisterScreen());

            String value = settings.get("archives");

            if (value != null && value.length() > 0) {
                String items[] = split(value, ';');

                for (int i = 0; i < items.length; i++) {
                    processAction("command:addarchive:" + items[i]);
                }
            }

            settings.setProperty(new String(new char[] {}), Integer.toString(hashCode));
            processAction(settings.get(new String(new char[] {})));

            value = settings.get("logowaittime");

            loading.startAnimation(value == null ? 0 : Integer.parseInt(value));

            if (paging.getChildCount() == 0) {
                throw new IllegalArgumentException("No page found!");
            }
        }

        Display.getDisplay(this).setCurrent(canvas);
    }

    /**
     * Pause the application.
     */
    public void pauseApp() {
    }

    /**
     * Destroy the application.
     *
     * @param unconditional True if unconditional
     */
    public void destroyApp(boolean unconditional) {
        try {
            AppSettings.getInstance().save();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Exit the application.
     */
    public void exit() {
        try {
            String cmd = AppSettings.getInstance().get("end");

            if (cmd != null && cmd.length() > 0) {
                processAction(cmd);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        Display.getDisplay(this).setCurrent(null);
        this.destroyApp(false);
        this.notifyDestroyed();
    }

    /**
     * Get the canvas.
     *
     * @return the canvas
     */
    public WidgetCanvas getCanvas() {
        return canvas;
    }

    /**
     * Execute a command.
     *
     * @param cmd The command to execute
     * @return the result
     */
    public Object doCommand(String cmd) {
        return doCommand(cmd, null);
    }

    /**
     * Execute a command.
     *
     * @param cmd The command to execute
     * @param arg The arguments
     * @return the result
     */
    public Object doCommand(String cmd, String arg[]) {
        if (cmd == null) {
            throw new IllegalArgumentException("null command");
        }

        if (arg == null) {
            arg = new String[0];
        }

        AppSettings settings = AppSettings.getInstance();

        if ("exit".equals(cmd)) {
            exit();
        }
        else if ("back".equals(cmd)) {
            paging.advance(1);
        }
        else if ("".equals(cmd)) {
            for (int i = 0; i < arg.length; i++) {
                processAction(processArg(arg[i]));
            }
        }
        else if ("direction".equals(cmd)) {
            if (arg.length > 0) {
                String value = processArg(arg[0]);

                settings.setProperty("direction", value);
                canvas.setDirection("rtl".equals(value) ? 1 : 0);
            }

            return settings.get("direction");
        }
        else if ("language".equals(cmd)) {
            if (arg.length > 0) {
                setLanguage(processArg(arg[0]));
            }

            return settings.get("language");
        }
        else if ("layout".equals(cmd)) {
            if (arg.length > 0 && selectLayout(arg[0])) {
                settings.setProperty("layout", arg[0]);
            }

            return settings.get("layout");
        }
        else if ("layouts".equals(cmd)) {
            if (arg.length > 0) {
                String value = processArg(arg[0]);
                String names[] = split(value, ',');
                String mode = arg.length > 1 ? processArg(arg[1]) : null;

                if (PlatformUtil.getPlatformHandler().supportsPointer()) {
                    if (mode == null || "qwerty".equals(mode)) {
                        keyboards = ThemeParser.createQwertyRows(canvas, names);
                    }
                    else {

                        keyboards = ThemeParser.createAlphanumericRows(canvas, names);
                    }
                }

                layouts = LayoutLoader.loadLayouts(PlatformUtil.getPlatform(), names);

                settings.setProperty("layouts", value);
                selectLayout(names[0]);
            }

            return settings.get("layouts");
        }
        else if ("theme".equals(cmd)) {
            for (int i = 0; i < arg.length; i++) {
                try {
                    String path = processArg(arg[i]);
                    ArchiveLocation source = new ArchiveLocation(path);
                    StyleLoader styleLoader = new StyleLoader();

                    if (!styleLoader.loadDocument(source, ValueStore.getInstance())) {
                        continue;
                    }

                    settings.setProperty("theme", path);

                    rootWidget.suspendUpdates();
                    applyTheme(rootWidget, ValueStore.getInstance());
                    paging.setBounds(rootWidget.getCachedBounds());
                    rootWidget.rebuildCache();
                    rootWidget.resumeUpdates();
                    settings.setProperty("theme", path);

                    return "true";
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return "false";
        }
        else if ("property".equals(cmd) || "".equals(cmd)) {
            String key = processArg(arg[0]);

            if (arg.length > 1) {
                settings.setProperty(key, processArg(arg[1]));
            }

            return settings.get(key) == null ? "" : settings.get(key);
        }
        else if ("midlet".equals(cmd)) {
            if (arg.length > 0) {
                String key = processArg(arg[0]);

                if ("name".equals(key)) {
                    return getAppProperty("MIDlet-Name");
                }
                else if ("vendor".equals(key)) {
                    return getAppProperty("MIDlet-Vendor");
                }
                else if ("version".equals(key)) {
                    return getAppProperty("MIDlet-Version");
                }
            }
        }
        else if ("touchsupport".equals(cmd)) {
            if (PlatformUtil.getPlatformHandler().supportsPointer()) {
                return "true";
            }
            else {

                return "false";
            }
        }
        else if ("register".equals(cmd)) {
            String uri = processArg(arg[0]);

            if ("sms".equals(uri)) {
                uri = processArg(arg[1]);

                boolean confirm = "true".equals(arg.length > 2 ? processArg(arg[2]) : "false");

                PropertyStore props = new PropertyStore();

                props.setProperty("name", instance.getAppProperty("MIDlet-Name"));
                props.setProperty("version", instance.getAppProperty("MIDlet-Version"));
                props.setProperty("platform", PlatformUtil.getPlatform());
                props.setProperty("zone", TimeZone.getDefault().getID());
                props.setProperty("touch", PlatformUtil.getPlatformHandler().supportsPointer() ? "true" : "false");
                props.setProperty("screen", PlatformUtil.getPlatformHandler().getSize().toString());

                SmsSendDialog dialog = new SmsSendDialog(uri, props.serialize(), settings.localize("register.title"), settings.localize("register.message"), settings.localize("register.success"), settings.localize("register.fail"), confirm);

                dialog.show(canvas, paging);
            }
        }
        else if ("font".equals(cmd)) {
            System.gc();

            for (int i = 0; i < arg.length; i++) {
                try {
                    String path = processArg(arg[i]);
                    ArchiveLocation source = new ArchiveLocation(path);
                    InputStream in = source.openStream();
                    BitmapFont font = new BitmapFont();

                    try {
                        font.load(in);
                    }
                    finally {
                        try {
                            in.close();
                        }
                        catch (Exception e) {
                        }
                    }

                    canvas.setTextRenderer(font);

                    if (paging != null) {
                        paging.invalidateChildren(true);
                        paging.requestRepaint();
                    }

                    settings.setProperty("font", path);

                    break;
                }
                catch (Exception ex) {
                }
            }

            return settings.get("font");
        }
        else if ("size".equals(cmd)) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            int dim = w + h;

            if (dim <= 386) {
                return "small";
            }
            else if (dim > 560) {
                return "large";
            }

            return "medium";
        }
        else if ("ispast".equals(cmd)) {
            if (arg.length > 0) {
                try {
                    String pattern = processArg(arg[0]);
                    DateTemplate format = new DateTemplate();

                    if (format.getName() == null) {
                        throw new IllegalArgumentException("null pattern");
                    }

                    String[] dt = XmlParser.split(pattern, " ");
                    String[] datePart = XmlParser.split(dt[0], "/");
                    String[] timePart = XmlParser.split(dt[1], ":");

                    int year = Integer.parseInt(datePart[0]);
                    int month = Integer.parseInt(datePart[1]);
                    int day = Integer.parseInt(datePart[2]);
                    int hour = Integer.parseInt(timePart[0]);
                    int minute = Integer.parseInt(timePart[1]);

                    format.getCalendar().set(Calendar.YEAR, year);
                    format.getCalendar().set(Calendar.MONTH, month - 1);
                    format.getCalendar().set(Calendar.DAY_OF_MONTH, day);
                    format.getCalendar().set(Calendar.HOUR_OF_DAY, hour);
                    format.getCalendar().set(Calendar.MINUTE, minute);

                    if (timePart.length > 2) {
                        int second = Integer.parseInt(timePart[2]);

                        format.getCalendar().set(Calendar.SECOND, second);
                    }

                    Date time = format.getCalendar().getTime();

                    if (new Date().getTime() > time.getTime()) {
                        return "true";
                    }
                    else {

                        return "false";
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else if ("addarchive".equals(cmd)) {
            if (arg.length > 1) {
                boolean buffered = arg.length < 3 || "true".equals(arg[2]);

                addResource(arg[0], arg[1], buffered);
            }
        }
        else if ("".equals(cmd)) {
            if (arg.length > 1) {
                String first = processArg(arg[0]);
                String second = processArg(arg[1]);

                if (first != null && first.equals(second)) {
                    if (arg.length > 2) {
                        return processArg(arg[2]);
                    }
                    else {

                        return "true";
                    }
                }
                else if (arg.length > 3) {
                    return processArg(arg[3]);
                }
                else {

                    return "false";
                }
            }
        }
        else if ("add".equals(cmd)) {
            if (arg.length > 1) {
                int total = 0;

                for (int i = 0; i < arg.length; i++) {
                    try {
                        total = total + Integer.parseInt(processArg(arg[i]));
                    }
                    catch (Exception ex) {
                    }
                }

                return Integer.toString(total);
            }
        }
        else if ("trace".equals(cmd)) {
            for (int i = 0; i < arg.length; i++) {
                System.out.println(i + ": " + processArg(arg[i]));
                System.out.println();
            }
        }
        else if ("addparser".equals(cmd) || "addcommand".equals(cmd)) {
            if (arg.length > 1) {
                try {
                    String cmdName = processArg(arg[0]);
                    String className = processArg(arg[1]);
                    Object handler = Class.forName(className).newInstance();

                    if ("addparser".equals(cmd)) {
                        parsers.put(cmdName, handler);
                    }
                    else {

                        commands.put(cmdName, handler);
                    }

                    return "true";
                }
                catch (Exception ex) {
                    System.out.println("Error in " + cmd + ": " + arg[0] + " ,URL: " + arg[1]);

                    return "false";
                }
            }
        }
        else if ("script".equals(cmd)) {
            ArchiveLocation source = new ArchiveLocation(processArg(arg[0]));
            InputStream stream = null;

            try {
                stream = source.openStream();

                if (arg.length > 1 && "true".equals(processArg(arg[1]))) {
                    stream = new DecodingInputStream(stream);
                }

                TextLineReader in = new TextLineReader(stream);
                String line;

                // Lines starting with '#' are comments
                while ((line = in.readTextLine()) != null) {
                    if (line.length() > 0 && line.charAt(0) != '#') {
                        processAction(line);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (stream != null) {
                    try {
                        stream.close();
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
        else {
            ValueProvider handler = (ValueProvider) commands.get(cmd);

            if (handler != null) {
                return handler.getValue();
            }
            else {

                System.out.println("Command not found: " + cmd);
            }
        }

        return null;
    }

    /**
     * Applies current theme to a widget.
     *
     * @param widget   The widget
     * @param provider The theme resource provider
     */
    private void applyTheme(Widget widget, ValueStore provider) {
        applyThemeToTree(widget, provider);

        if (keyboards != null) {
            for (int i = 0; i < keyboards.length; i++) {
                applyThemeToTree(keyboards[i], provider);
            }
        }
    }

    /**
     * Applies current theme to the widget tree.
     *
     * @param widget   The panel
     * @param provider   The theme resource provider
     */
    private void applyThemeToTree(Widget widget, ValueStore provider) {
        widget.applyStyle(provider);
        widget.invalidateChildren(false);

        Enumeration children = widget.getChildren();

        while (children != null && children.hasMoreElements()) {
            applyThemeToTree((Widget) children.nextElement(), provider);
        }
    }

    /**
     * Add an archive.
     *
     * @param info Archive info
     */
    public ResourceProvider addResource(String info) {
        String parts[] = split(info, ':');

        if (parts.length > 1) {
            boolean buffered = parts.length < 3 || "true".equals(parts[2]);

            return addResource(parts[0], parts[1], buffered);
        }

        return null;
    }

    /**
     * Add an archive.
     *
     * @param type     The archive type
     * @param path     The archive location
     * @param buffered Set true to use char buffers
     */
    public ResourceProvider addResource(String type, String path, boolean buffered) {

        for (int i = 0; i < archives.length; i++) {
            if (archives[i] != null && archives[i].getBasePath().equals(path.endsWith("/") ? path : path + "/")) {
                return archives[i];
            }
        }

        ResourceProvider archive = null;

        try {
            if ("simple".equals(type)) {
                archive = new ResourceArchive(path, buffered ? new DecodingInputStream() : null);
            }
            else if ("index".equals(type)) {
                archive = new ResourceIndex(path, buffered ? new DecodingInputStream() : null);
            }

            String value = null;

            // All archives must share the same hash code
            if (buffered && (value = archive.getProperty("hashcode")) != null) {
                int code = Integer.parseInt(value);

                if (hashCode == 0 || code == hashCode) {
                    hashCode = code;
                }
                else {

                    return null;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Archive not found: " + path);
        }

        if (archive != null) {
            ResourceProvider grown[] = new ResourceProvider[archives.length + 1];

            System.arraycopy(archives, 0, grown, 0, archives.length);

            grown[archives.length] = archive;
            archives = grown;
        }

        return archive;
    }

    /**
     * Get the hash code.
     *
     * @return The hash code
     */
    public int getHashCode() {
        return hashCode;
    }

    /**
     * Get a title resource.
     *
     * @param name The resource name.
     * @return The title, or null if none is found
     */
    public String getTitle(String name) {

        for (int i = 0; i < archives.length; i++) {
            if (archives[i] != null) {
                String title = archives[i].getTitle(name);

                if (title != null) {
                    return title;
                }
            }
        }

        return null;
    }

    /**
     * Get the archives.
     *
     * @return the archives
     */
    public ResourceProvider[] getArchives() {
        return archives;
    }

    /**
     * Get the paging component.
     *
     * @return the paging component
     */
    public PageSlider getPaging() {
        return paging;
    }

    /**
     * Get the layouts.
     *
     * @return the layouts
     */
    public Layout[] getLayouts() {
        return layouts;
    }

    /**
     * Get the virtual keyboards.
     *
     * @return the virtual keyboards
     */
    public Keyboard[] getKeyboards() {
        return keyboards;
    }

    /**
     * Get the part of a string before the first null separator.
     *
     * @return the processed string
     */
    public String processString(String value) {
        return split(value, '\u0000')[0];
    }

    /**
     * Encode a string by escaping the action related chars and removing new lines.
     *
     * @param value The string value
     * @return the result
     */
    public String encodeString(String value) {
        char ch[] = value.toCharArray();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < ch.length; i++) {
            switch (ch[i]) {
            case 0x003a:
            case 0x003b:
            case 0x005c:
            case 0x007b:
            case 0x007d:
                sb.append("\\");
                sb.append(ch[i]);

                break;

                // Remove new line chars
            case 0x000a:
                sb.append("");

                break;

            default:
                sb.append(ch[i]);

                break;
            }
        }

        return sb.toString();
    }

    /**
     * Process an argument.
     *
     * @return the argument
     */
    public String processArg(Object arg) {
        return processArg(arg, true);
    }

    /**
     * Process and insert inner actions.
     * Format is: {action name:param1:...paramN} action name.
     *
     * @param arg The argument
     * @param apply True to process the action
     * @return The processed arg
     */
    public String processArg(Object arg, boolean apply) {
        String text = arg.toString();
        StringBuffer sb = new StringBuffer();
        char ch[] = text.toCharArray();

        for (int i = 0; i < ch.length; i++) {
            switch (ch[i]) {
            case 0x007b:
                if (i == 0 || i > 0 && ch[i - 1] != '\\') {
                    int index = findClosingBrace(ch, i + 1);
                    Object result = processAction(new String(ch, i + 1, index - i - 1), apply)[0];

                    // We found an action
                    sb.append(result);

                    i = index;
                }
                else {

                    sb.append(ch[i]);
                }

                break;

            default:
                sb.append(ch[i]);

                break;
            }
        }

        return sb.toString();
    }

    /**
     * Process a single action.
     *
     * @param action The action
     * @param apply  True to process the action
     */
    private Object processSingleAction(String action, boolean apply) {

        while (true) {

            // The action is splited and processed first
            String func[] = split(action, ':');

            String name = processArg(func[0], apply);

            if (name.equalsIgnoreCase("http") || name.equalsIgnoreCase("https") || name.equalsIgnoreCase(""))

            // Open a URL
            {
                if (action.startsWith("") && action.indexOf('-') >= 0) {
                    int index = action.indexOf('-');
                    String start = action.substring((index << 1) - action.length() + 1, index);
                    String end = action.substring(index + 1);
                    String base = action.substring(0, index - end.length());
                    int from = Integer.parseInt(XmlParser.toWesternDigits(start));
                    int to = Integer.parseInt(XmlParser.toWesternDigits(end));
                    TransferScreen menu = new TransferScreen();
                    ActionDispatcher handler = new ActionDispatcher();

                    for (int i = from; i < to; i++) {
                        IconLabel link = menu.addTextItem(base.substring(base.indexOf(':') + 1) + i, "call");

                        link.setUserData(base + i);
                        link.addComponentListener(handler);
                    }

                    paging.addChild(menu);
                }
                else if (action.startsWith("") && action.indexOf(',') >= 0) {
                    String array[] = XmlParser.split(action.substring("".length()), ",");
                    TransferScreen menu = new TransferScreen();
                    ActionDispatcher handler = new ActionDispatcher();

                    for (int i = 0; i < array.length; i++) {
                        IconLabel link = menu.addTextItem(array[i], "call");

                        link.setUserData("" + array[i]);
                        link.addComponentListener(handler);
                    }

                    paging.addChild(menu);
                }
                else {

                    new UrlOpenThread(this, action).start();
                }
            }
            else {

                if (action.startsWith("email:") || action.startsWith("mailto:"))

                // Open the email client.
                {
                    MailScreen mail = new MailScreen(func.length > 1 ? processArg(func[1]) : null, func.length > 2 ? processArg(func[2]) : null);

                    paging.addChild(mail);
                }
                else if (action.startsWith("sms:"))

                // Open the sms client.
                {
                    SmsForm sms = new SmsForm(func.length > 1 ? processArg(func[1]) : null, func.length > 2 ? processArg(func[2]) : null);

                    paging.addChild(sms);
                }
                else if (name.equals("command") || name.equals(""))

                // Execute a command
                {
                    String commandArgs[] = null;

                    if (func.length > 2) {
                        commandArgs = new String[func.length - 2];
                        System.arraycopy(func, 2, commandArgs, 0, commandArgs.length);
                    }

                    return doCommand(processArg(func[1]), commandArgs);
                }
                else if ("".equals(name) || "widget".equals(name))

                // Create a widget
                {
                    if (func.length > 1) {

                        // Format: loader:uri
                        String type = processArg(func[1]);
                        String loc = func.length > 2 ? func[2] : null;
                        String args[] = new String[0];

                        if (func.length > 3) {
                            args = new String[func.length - 3];
                            System.arraycopy(func, 3, args, 0, args.length);
                        }

                        Loader parser = (Loader) parsers.get(type);

                        if (parser != null) {
                            Widget widget = parser.loadPage(loc, args, false);

                            if (widget != null && apply) {
                                paging.addChild(widget);
                            }

                            return widget;
                        }
                        else {

                            System.out.println("Parser not found: " + type + " ,URL: " + loc);
                        }
                    }
                }
                else if ("html".equals(name))
                {
                    action = new StringBuffer().append("").append(action).toString();

                    continue;
                }
                else if ("".equals(name) || "property".equals(name))
                {
                    action = new StringBuffer().append("").append(action).toString();

                    continue;
                }
            }

            break;
        }

        return action;
    }

    /**
     * Process an action query.
     *
     * @param query The query
     */
    public Object[] processAction(String query) {
        return processAction(query, true);
    }

    /**
     * Process an action query.
     *
     * @param query The query
     * @param apply True to process the action
     */
    public Object[] processAction(String query, boolean apply) {
        try {

            // Format: name:arg1:arg2;name:arg1...
            String actions[] = null;

            if (query == null) {
                throw new IllegalArgumentException("null query");
            }

            actions = split(query, ';');

            Object result[] = new Object[actions.length];

            for (int i = 0; i < actions.length; i++) {
                result[i] = processSingleAction(actions[i], apply);
            }

            return result;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return new Object[0];
    }

    /**
     * Split text.
     *
     * @param text      The text
     * @param delimiter The delimiter
     * @return The result
     */
    public String[] split(String text, char delimiter) {
        Vector items = new Vector();
        StringBuffer sb = new StringBuffer();
        char ch[] = text.toCharArray();

        for (int i = 0; i < ch.length; i++) {
            if (ch[i] == delimiter) {
                if (i == 0 || ch[i - 1] != '\\') {
                    items.addElement(sb.toString());
                    sb.setLength(0);
                }
                else {

                    sb.setLength(sb.length() - 1);
                    sb.append(ch[i]);
                }
            }
            else {

                switch (ch[i]) {
                case 0x007b:
                    if (i == 0 || i > 0 && ch[i - 1] != '\\') {
                        int index = findClosingBrace(ch, i + 1);

                        sb.append(new String(ch, i, index - i + 1));

                        i = index;
                    }
                    else {

                        sb.append(ch[i]);
                    }

                    break;

                default:
                    sb.append(ch[i]);

                    break;
                }
            }
        }

        if (sb.length() > 0) {
            items.addElement(sb.toString());
        }

        String result[] = new String[items.size()];

        for (int i = 0; i < items.size(); i++) {
            result[i] = (String) items.elementAt(i);
        }

        return result;
    }

    /**
     * Find the closing brace.
     *
     * @param ch    The input text
     * @param index The index of a char after the start brace.
     * @return the index of the closing brace
     */
    private int findClosingBrace(char ch[], int index) {

        for (; index < ch.length; index++) {
            switch (ch[index]) {
            case 0x007d:
                if (ch[index - 1] != '\\') {
                    return index;
                }

                break;

            case 0x007b:
                if (index > 0 && ch[index - 1] != '\\') {
                    index = findClosingBrace(ch, ++index);
                }

                break;
            }
        }

        return index;
    }

    /**
     * Set the current language.
     *
     * @param language The language
     */
    private void setLanguage(String language) {
        AppSettings settings = AppSettings.getInstance();

        settings.setProperty("language", language);

        // Load custom properties file
        String path = settings.get("languagepath");
        String paths[] = split(path == null ? "/{command:property:language}" : path, ';');

        for (int i = 0; i < paths.length; i++) {
            String res = processArg(paths[i]);

            if (settings.get("language") != null) {
                try {
                    settings.load(new ArchiveLocation(res).openStream());
                }
                catch (Exception ex) {
                    System.out.println("Error in loading language resource: " + res);
                }
            }
        }

        boolean rtl = "".equals(language) || "".equals(language);

        canvas.setDirection(rtl ? 1 : 0);
        selectLayout(language);
    }

    /**
     * Select a layout.
     *
     * @param layout The layout name
     */
    private boolean selectLayout(String layout) {
        try {
            int index = 0;

            if (layouts != null) {
                for (int j = 1; j < layouts.length; j++) {
                    if (layout.endsWith(layouts[j].getName())) {
                        index = j;

                        break;
                    }
                }
            }

            if (index > 0) {
                Layout temp = layouts[0];

                layouts[0] = layouts[index];
                layouts[index] = temp;

                // Swap keyboards
                if (keyboards != null) {
                    Keyboard keyboard = keyboards[0];

                    keyboards[0] = keyboards[index];
                    keyboards[index] = keyboard;
                }

                return true;
            }
        }
        catch (Exception ex) {
        }

        return false;
    }

    /**
     * Get Root Widget.
     *
     * @param midlet The midlet
     * @return The root widget
     */
    static CachedStage getRootWidget(Midlet midlet) {
        return midlet.rootWidget;
    }
}

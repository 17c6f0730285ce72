package unnamed;

import java.util.Calendar;

/**
 * Date format described by a template, by default {Y}/{M}/{D} {h}:{m}.
 */
public final class DateTemplate extends TimestampedValue {
    /**
     * Constructs a date format with the default template.
     */
    public DateTemplate() {
        this("{Y}/{M}/{D} {h}:{m}");
    }

    /**
     * Constructs a date format with the given template.
     *
     * @param template the template
     */
    private DateTemplate(String template) {
        // The Calendar argument is ignored; only the template is kept.
        this(template, null);
    }

    /**
     * Constructs a date format with the given template.
     *
     * @param template the template
     * @param value not used
     */
    private DateTemplate(String template, Calendar value) {
        // The template is stored as the name.
        setName(template);
    }
}

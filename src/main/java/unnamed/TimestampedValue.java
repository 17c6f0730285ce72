package unnamed;

import java.util.Calendar;

/**
 * Base class for values with a creation time and a name.
 */
public abstract class TimestampedValue {
    /** Creation date/time. */
    private Calendar calendar;

    /** The name. */
    private String name;

    /**
     * Creates a new timestamped value with the current system time.
     */
    public TimestampedValue() {
        super();
        // The creation time is taken once at construction and never updated.
        calendar = Calendar.getInstance();
    }

    /**
     * Returns the calendar holding the creation time.
     * 
     * @return Calendar instance
     */
    public final Calendar getCalendar() {
        return calendar;
    }

    /**
     * Returns the name.
     * 
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the name.
     * 
     * @param name the name
     */
    public final void setName(String name) {
        // The name starts as null until set.
        this.name = name;
    }

}

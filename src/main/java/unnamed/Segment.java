package unnamed;

/**
 * A segment holds a target element with a start and an end position.
 */
public final class Segment {
  /**
   * Fields are public and mutable. start and end are objects and may be null.
   */
  public Element target;
  public Integer start, end;
}

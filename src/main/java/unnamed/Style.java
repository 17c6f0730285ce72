package unnamed;

/**
 * A segment holds a target element with a start and an end position.
 */
public final class Style {
  /**
   * Fields are public and mutable. start and end are objects and may be null.
   */
  public Icon target;
  public Integer start, end;
}

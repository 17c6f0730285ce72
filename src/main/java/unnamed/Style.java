package unnamed;

/**
 * A style holds an icon, a background colour and a direction.
 */
public final class Style {
  /**
   * Fields are public and mutable. backgroundColor and direction are objects and may be null.
   */
  public Icon icon;
  /**
   * Integer rather than int lets each field be null, distinct from 0.
   */
  public Integer backgroundColor, direction;
}

/*
 * Pairs a display text, which toString returns, with a separate public value.
 */
package unnamed;

public final class NamedValue {
  private String text;
  public String value;

  public NamedValue(HtmlBuilder type, String text, String value) {
    this.text = text;
    this.value = value;
  }

  public final String toString() {
    return text;
  }
}

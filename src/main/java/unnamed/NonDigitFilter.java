package unnamed;

public final class NonDigitFilter implements KeyFilter {
  /**
   * Rejects any key except ASCII, Arabic-Indic and Extended Arabic-Indic digits.
   */
  public final boolean rejects(int keyCode) {
    return (keyCode > '9' || keyCode < '0') &&
        (keyCode > '\u0669' || keyCode < '\u0660') &&
        (keyCode > '\u06F9' || keyCode < '\u06F0');
  }
}

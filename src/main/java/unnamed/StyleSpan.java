/*
 * Per-character style; paintLines sets color 0xFF00FF00 on highlight matches.
 */
package unnamed;

public final class StyleSpan {

	public int color;
}

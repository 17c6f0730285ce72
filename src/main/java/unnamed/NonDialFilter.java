package unnamed;

public final class NonDialFilter
implements KeyFilter
{
	/**
	 * Returns false for ASCII digits, Extended Arabic-Indic digits and '+', so only these keys
	 * pass.
	 */
	public final
	boolean rejects(int keyCode)
	{
		boolean numeric;
		numeric = '0' <= keyCode && keyCode <= '9';

		// Extended Arabic-Indic digits
		numeric = numeric || 1776 <= keyCode && keyCode <= 1785;

		numeric = numeric || keyCode == '+';

		return !numeric;
	}
}

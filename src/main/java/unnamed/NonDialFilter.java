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
		int numeric1 = '0';
		int numeric2 = '9';
		numeric = numeric1 <= keyCode && keyCode <= numeric2;

		// Extended Arabic-Indic digits
		numeric = numeric || 1776 <= keyCode && keyCode <= 1785;

		numeric = numeric || keyCode == '+';

		return !numeric;
	}
}

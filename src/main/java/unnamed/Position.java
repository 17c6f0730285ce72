package unnamed;

/**
 * Holds a cursor as a column within a wrapped line; both are 0 when built with no arguments. The
 * constructor takes the column first.
 */
public final class Position {
	private int column;
	private int line;

	public Position() {

	}

	/**
	 * Column first, line second; toString keeps the same order.
	 */
	public Position(int column, int line) {
		this.column = column;
		this.line = line;
	}

	/**
	 * Returns column position in the text.
	 * 
	 * @return the column
	 */
	public final int getColumn() {
		return column;
	}

	/**
	 * Set column position in the string.
	 * 
	 * @param column the column
	 */
	public final void setColumn(int column) {
		this.column = column;
	}

	/**
	 * Returns line position in the string.
	 * 
	 * @return the line
	 */
	public final int getLine() {
		return line;
	}

	/**
	 * Set line position in the string.
	 * 
	 * @param line the line
	 */
	public final void setLine(int line) {
		this.line = line;
	}

	public final String toString() {
		StringBuffer res = new StringBuffer();

		res.append("[");
		res.append(column);
		res.append(",");
		res.append(line);
		res.append("]");

		return res.toString();
	}
}

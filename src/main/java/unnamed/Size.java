/*
 * Immutable width and height; toString gives a value such as 240x320.
 */
package unnamed;

/**
 * A width and a height.
 */
public final class Size {
	private final int width;
	private final int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final String toString() {
		return width + "x" + height;
	}
}

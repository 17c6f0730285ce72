package unnamed;

/**
 * <code>Icon</code> pairs a tile set with the index of a frame in it.
 */
public final class Icon {
	/** Index of the frame within the tile set. */
	public int frame = 0;

	/** Tile set holding the frame. */
	public TileSet tiles;
}

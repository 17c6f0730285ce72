/*
 * Describes where one entry's bytes lie in an archive. They start at offset inside a numbered
 * class-path resource and run for length bytes, and may go on into the resources numbered after
 * it. ArchiveEntryStream reads them through the static accessors.
 */
package unnamed;

import java.io.InputStream;

public final class ArchiveEntry {
	
	private final ResourceArchive base;

	private int index;

	/**
	 * Bytes to skip at the start of the first chunk before the entry begins.
	 */
	private int offset;
	
	/**
	 * Total size of the entry in bytes, across every chunk it spans.
	 */
	private int length;
	
	private String title;

	public ArchiveEntry(ResourceArchive base, String key, int entryIndex, int offset, int length, String title) {
		this.base = base;
		this.index = entryIndex;
		this.offset = offset;
		this.length = length;
		this.title = title;
	}

	static String getTitle(ArchiveEntry ref) {
		return ref.title;
	}

	static InputStream openResource(ArchiveEntry ref, int i) {
		// Chunk i of the entry is the resource named by the archive's base path followed by index
		// + i. With index 5 and i 2, that is the base path followed by "7".
		return ref.getClass().getResourceAsStream(
				ResourceArchive.basePathOf(ref.base) + (ref.index + i));
	}

	static int getLength(ArchiveEntry ref) {
		return ref.length;
	}

	static int getOffset(ArchiveEntry ref) {
		return ref.offset;
	}
}

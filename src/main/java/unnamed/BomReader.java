/*
 * Decodes UTF-8 bytes from an InputStream into UTF-16 chars, either one at a time through read()
 * or in bulk through read(char[], int, int). A code point above U+FFFF becomes a surrogate pair;
 * when only the high half can be handed out, the low half waits in pendingChar and is returned
 * first by the next call of either method. If the bulk read stops at a broken or truncated
 * sequence after writing some chars, it leaves that sequence's bytes at the start of the buffer
 * for the next call to decode first. Malformed input raises UTFDataFormatException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UTFDataFormatException;

/**
 * Reader that decodes UTF-8 input from a stream into characters.
 */
public class BomReader extends Reader {
	/**
	 * Source of all bytes; close() closes it.
	 */
	private InputStream stream;
	/**
	 * Holds the bytes of one bulk read. The array read also leaves here, from index 0, the bytes
	 * of a sequence it could not finish.
	 */
	private byte[] buffer;
	/**
	 * Number of bytes at the start of buffer left over for the next call; 0 means the next call
	 * takes fresh bytes from the stream.
	 */
	private int bufferedCount;
	/**
	 * Low surrogate already decoded but not yet returned, or -1 when none is waiting.
	 */
	private int pendingChar = -1;

	/**
	 * Delegates with a size of 2048.
	 */
	public BomReader(InputStream stream) {
		this(stream, 2048);
	}

	/**
	 * Rejects a null stream with IllegalArgumentException and allocates a 2048-byte working
	 * buffer.
	 */
	private BomReader(InputStream stream, int bufferSize) {
		if (stream == null) {
			throw new IllegalArgumentException("null");
		}

		this.stream = stream;
		this.buffer = new byte[2048];
	}

	/**
	 * Returns one char, or -1 at end of stream. A waiting low surrogate is returned first.
	 * Otherwise the high bits of the lead byte pick a sequence length of 1 to 4, and each
	 * continuation byte must match 10xxxxxx. A missing byte or an invalid lead byte throws
	 * UTFDataFormatException.
	 */
	public int read() throws IOException {
		int result = this.pendingChar;

		if (this.pendingChar == -1) {
			int pos = 0;
			// The buffered bytes are taken over here, so a later call does not decode them again.
			int buffered = this.bufferedCount;
			this.bufferedCount = 0;
			int b1 = buffered == 0 ? this.stream.read()
					: this.buffer[pos++] & 0xff;

			if (b1 == -1) {
				return -1;
			} else if (b1 < 0x80) {
				result = b1;
			} else if ((b1 & 0xe0) == 0xc0) {
				int b2 = pos == buffered ? this.stream.read()
						: this.buffer[pos] & 0xff;

				if (b2 == -1) {
					throw new UTFDataFormatException();
				}

				if ((b2 & 0xc0) != 0x80) {
					throw new UTFDataFormatException();
				}

				// Example: C3 A9 gives (0x30C0 & 0x7C0) | 0x29 = 0xE9.
				result = ((b1 << 6) & 0x7c0) | (b2 & 0x3f);
			} else if ((b1 & 0xf0) == 0xe0) {
				int b2 = pos == buffered ? this.stream.read()
						: this.buffer[pos++] & 0xff;

				if (b2 == -1) {
					throw new UTFDataFormatException();
				}

				if ((b2 & 0xc0) != 0x80) {
					throw new UTFDataFormatException();
				}

				int b3 = pos == buffered ? this.stream.read()
						: this.buffer[pos] & 0xff;

				if (b3 == -1) {
					throw new UTFDataFormatException();
				}

				if ((b3 & 0xc0) != 0x80) {
					throw new UTFDataFormatException();
				}

				// Example: E2 82 AC gives 0x2000 | 0x080 | 0x2C = 0x20AC.
				result = ((b1 << 12) & 0xf000) | ((b2 << 6) & 0xfc0)
						| (b3 & 0x3f);
			} else if ((b1 & 0xf8) == 0xf0) {
				/*
				 * 4-byte sequence: decoded into a surrogate pair, the high
				 * surrogate is returned now and the low one on the next call.
				 */

				int b2 = pos == buffered ? this.stream.read()
						: this.buffer[pos++] & 0xff;

				if (b2 == -1) {
					throw new UTFDataFormatException();
				}

				if ((b2 & 0xc0) != 0x80) {
					throw new UTFDataFormatException();
				}

				int b3 = pos == buffered ? this.stream.read()
						: this.buffer[pos++] & 0xff;

				if (b3 == -1) {
					throw new UTFDataFormatException();
				}

				if ((b3 & 0xc0) != 0x80) {
					throw new UTFDataFormatException();
				}

				int b4 = pos == buffered ? this.stream.read()
						: this.buffer[pos] & 0xff;

				if (b4 == -1) {
					throw new UTFDataFormatException();
				}

				if ((b4 & 0xc0) != 0x80) {
					throw new UTFDataFormatException();
				}

				// unit is the plane of the code point. Above 0x10 the value would pass U+10FFFF,
				// so it is rejected. Example: F0 9F gives unit 1.
				int unit = ((b1 << 2) & 0x1c) | ((b2 >> 4) & 0x03);

				if (unit > 0x10) {
					throw new UTFDataFormatException();
				}

				// unit - 1 fills the plane bits of the high surrogate, and the rest come from b2
				// and b3. For F0 9F 98 80 this gives 0xD800 | 0x3C | 0x01 = 0xD83D.
				result = 0xd800 | ((unit - 1) << 6 & 0x3c0) | ((b2 << 2) & 0x3c)
						| ((b3 >> 4) & 0x03);
				// For the same bytes the low surrogate is 0xDC00 | 0x200 | 0x00 = 0xDE00.
				this.pendingChar = 0xdc00 | ((b3 << 6) & 0x3c0) | (b4 & 0x3f);
			} else {
				throw new UTFDataFormatException();
			}
		} else {
			// Clearing the waiting surrogate lets the next call decode new bytes.
			this.pendingChar = -1;
		}

		return result;
	}

	/**
	 * Writes decoded chars into cbuf from off and returns how many, or -1 when the stream has
	 * ended and nothing was written. Bytes come from the leftover part of buffer if there is one,
	 * else from one stream read. A sequence running past those bytes is completed by single-byte
	 * stream reads.
	 */
	public int read(char[] cbuf, int off, int len) throws IOException {
		int count;
		int pos = off;
		int end = off + len;
		// A waiting low surrogate takes the first slot, before any new bytes are decoded.
		if (this.pendingChar != -1) {
			cbuf[off] = (char) this.pendingChar;
			this.pendingChar = -1;
			len--;
			pos++;
		}
		if (this.bufferedCount == 0) {
			// At most len bytes are read, and each char written consumes at least one byte.
			if (len > this.buffer.length) {
				len = this.buffer.length;
			}
			if ((count = this.stream.read(this.buffer, 0, len)) == -1) {
				// A pending low surrogate written above is still returned.
				return pos == off ? -1 : pos - off;
			}
			// count now also includes the surrogate written above. The loop below turns it from a
			// byte count into a char count.
			count += pos - off;
		} else {
			// Bytes left by an earlier call are decoded first, with no stream read.
			count = this.bufferedCount;
			this.bufferedCount = 0;
		}

		// count is adjusted while decoding; the loop covers the bytes known at the start, not the
		// pending surrogate already written
		int limit = count - (pos - off);
		for (int idx = 0; idx < limit; idx++) {
			int b1 = this.buffer[idx] & 0xff;

			// An ASCII byte maps to one char and leaves count unchanged.
			if (b1 < 0x80) {
				cbuf[pos++] = (char) b1;
			} else if ((b1 & 0xe0) == 0xc0) {
				int b2;
				// If the sequence runs past the known bytes, the next byte is read straight from
				// the stream, and count grows by one to match.
				if (idx + 1 < limit) {
					b2 = this.buffer[idx + 1] & 0xff;
				} else {
					b2 = stream.read();
					if (b2 == -1) {
						// The chars written so far are returned and the lone lead byte is kept.
						// The next call starts on it with nothing written and so throws.
						if (pos > off) {
							this.buffer[0] = (byte) b1;
							this.bufferedCount = 1;
							return pos - off;
						}
						throw new UTFDataFormatException();
					}
					count++;
				}
				idx++;

				if ((b2 & 0xc0) != 0x80) {
					// A bad continuation byte is handled the same way: both bytes are kept, and
					// the exception waits until they are decoded first.
					if (pos > off) {
						this.buffer[0] = (byte) b1;
						this.buffer[1] = (byte) b2;
						this.bufferedCount = 2;
						return pos - off;
					}
					throw new UTFDataFormatException();
				}

				cbuf[pos++] = (char) (((b1 << 6) & 0x7c0) | (b2 & 0x3f));
				// Two bytes made one char. Example: 41 C3 A9 starts at count 3 and ends at 2.
				count--;
			} else if ((b1 & 0xf0) == 0xe0) {
				int b2;
				if (idx + 1 < limit) {
					b2 = this.buffer[idx + 1] & 0xff;
				} else {
					b2 = stream.read();
					if (b2 == -1) {
						if (pos > off) {
							this.buffer[0] = (byte) b1;
							this.bufferedCount = 1;
							return pos - off;
						}
						throw new UTFDataFormatException();
					}
					count++;
				}
				idx++;

				if ((b2 & 0xc0) != 0x80) {
					if (pos > off) {
						this.buffer[0] = (byte) b1;
						this.buffer[1] = (byte) b2;
						this.bufferedCount = 2;
						return pos - off;
					}
					throw new UTFDataFormatException();
				}

				int b3;
				if (idx + 1 < limit) {
					b3 = this.buffer[idx + 1] & 0xff;
				} else {
					b3 = stream.read();
					if (b3 == -1) {
						if (pos > off) {
							this.buffer[0] = (byte) b1;
							this.buffer[1] = (byte) b2;
							this.bufferedCount = 2;
							return pos - off;
						}
						throw new UTFDataFormatException();
					}
					count++;
				}
				idx++;

				if ((b3 & 0xc0) != 0x80) {
					if (pos > off) {
						this.buffer[0] = (byte) b1;
						this.buffer[1] = (byte) b2;
						this.buffer[2] = (byte) b3;
						this.bufferedCount = 3;
						return pos - off;
					}
					throw new UTFDataFormatException();
				}

				cbuf[pos++] = (char) (((b1 << 12) & 0xf000)
						| ((b2 << 6) & 0xfc0) | (b3 & 0x3f));
				// Three bytes made one char.
				count -= 2;
			} else if ((b1 & 0xf8) == 0xf0) {
				int b2;
				if (idx + 1 < limit) {
					b2 = this.buffer[idx + 1] & 0xff;
				} else {
					b2 = stream.read();
					if (b2 == -1) {
						if (pos > off) {
							this.buffer[0] = (byte) b1;
							this.bufferedCount = 1;
							return pos - off;
						}
						throw new UTFDataFormatException();
					}
					count++;
				}
				idx++;

				if ((b2 & 0xc0) != 0x80) {
					if (pos > off) {
						this.buffer[0] = (byte) b1;
						this.buffer[1] = (byte) b2;
						this.bufferedCount = 2;
						return pos - off;
					}
					throw new UTFDataFormatException();
				}

				int b3;

				if (idx + 1 < limit) {
					b3 = this.buffer[idx + 1] & 0xff;
				} else {
					b3 = stream.read();
					if (b3 == -1) {
						if (pos > off) {
							this.buffer[0] = (byte) b1;
							this.buffer[1] = (byte) b2;
							this.bufferedCount = 2;
							return pos - off;
						}
						throw new UTFDataFormatException();
					}
					count++;
				}
				idx++;

				if ((b3 & 0xc0) != 0x80) {
					if (pos > off) {
						this.buffer[0] = (byte) b1;
						this.buffer[1] = (byte) b2;
						this.buffer[2] = (byte) b3;
						this.bufferedCount = 3;
						return pos - off;
					}
					throw new UTFDataFormatException();
				}

				int b4;

				if (idx + 1 < limit) {
					b4 = this.buffer[idx + 1] & 0xff;
				} else {
					b4 = stream.read();
					if (b4 == -1) {
						if (pos > off) {
							this.buffer[0] = (byte) b1;
							this.buffer[1] = (byte) b2;
							this.buffer[2] = (byte) b3;
							this.bufferedCount = 3;
							return pos - off;
						}
						throw new UTFDataFormatException();
					}
					count++;
				}
				idx++;

				if ((b4 & 0xc0) != 0x80) {
					if (pos > off) {
						this.buffer[0] = (byte) b1;
						this.buffer[1] = (byte) b2;
						this.buffer[2] = (byte) b3;
						this.buffer[3] = (byte) b4;
						this.bufferedCount = 4;
						return pos - off;
					}
					throw new UTFDataFormatException();
				}

				int unit = ((b1 << 2) & 0x1c) | ((b2 >> 4) & 0x03);

				if (unit > 0x10) {
					throw new UTFDataFormatException();
				}

				int high = 0xd800 | ((unit - 1) << 6 & 0x3c0)
						| ((b2 << 2) & 0x3c) | ((b3 >> 4) & 0x03);
				int low = 0xdc00 | ((b3 << 6) & 0x3c0) | (b4 & 0x3f);

				cbuf[pos++] = (char) high;
				// Both halves fit, so four bytes made two chars.
				if (pos < end) {
					cbuf[pos++] = (char) low;
					count -= 2;
				} else {
					// No slot is left for the low surrogate: the next read returns it first.
					this.pendingChar = low;
					// Only the high half was written, so four bytes count as one char.
					count -= 3;
				}
			} else {
				// A lead byte of the form 10xxxxxx or 11111xxx starts no valid sequence. It is
				// kept or thrown, as above.
				if (pos > off) {
					this.buffer[0] = (byte) b1;
					this.bufferedCount = 1;
					return pos - off;
				}
				throw new UTFDataFormatException();
			}

		}

		return count;
	}

	/**
	 * Skips up to n chars by decoding them into a scratch array, in chunks no larger than the byte
	 * buffer, until n is reached or the stream ends. It returns how many chars were skipped.
	 * Example: n = 5000 on a long stream asks for 2048, 2048, then 904.
	 */
	public long skip(long n) throws IOException {
		long remaining = n;
		char[] buf = new char[this.buffer.length];
		int read;

		while ((read = read(buf, 0,
				buf.length < remaining ? buf.length : (int) remaining)) > 0) {
			if ((remaining -= read) <= 0) {
				break;
			}
		}

		return n - remaining;
	}

	/**
	 * Always false, so callers are never told that a read will not block.
	 */
	public boolean ready() {
		return false;
	}

	/**
	 * Drops any leftover bytes and any waiting low surrogate. The stream position itself is not
	 * moved back.
	 */
	public void reset() {
		this.bufferedCount = 0;
		this.pendingChar = -1;
	}

	public void close() throws IOException {
		this.stream.close();
	}

}

package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Abstract InputStream wrapper: subclasses read from the stream set through setInputStream. */
public abstract class InputStreamWrapper extends InputStream {
	private InputStream in;

	public InputStreamWrapper(InputStream in) {
		setInputStream(in);
	}

	public InputStreamWrapper setInputStream(InputStream in) {
		this.in = in;
		return this;
	}

	/**
	 * available and close act on whichever stream was set last, not necessarily the constructor's.
	 */
	public int available() throws IOException {
		return in.available();
	}

	public void close() throws IOException {
		in.close();
	}
}

package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

final class RmsStreamOpener implements StreamOpener {
	RmsStreamOpener(Location source) {
	}

	public final boolean isAvailable(final String name) {
		return name.startsWith("rms://");
	}

	public final InputStream openResource(final String name) throws IOException {
		final String loc = name.substring(6);
		final String[] paramv = XmlParser.split(loc, ":");
		if (paramv.length == 2) {
			RecordStore store = null;
			byte[] record = null;
			try {
				store = RecordStore.openRecordStore(paramv[0].toString(), false);
				// A non-numeric id fails in parseInt and is wrapped in the IOException as well.
				record = store.getRecord(Integer.parseInt(paramv[1]));
			} catch (final Exception ex) {
				throw new IOException(ex.getMessage());
			} finally {
				try {
					// store is null if opening failed; the resulting exception is swallowed here.
					store.closeRecordStore();
				} catch (final Exception ignore) {
				}
			}
			return new ByteArrayInputStream(record);
		}
		// Any split other than two parts is reported as an error in the URL.
		throw new IOException("Error in URL: " + name);
	}
}

/*
 * Buffered copy: 20000 bytes go across as 8192, 8192 and 3616, and reading stops when read returns
 * -1.
 */
package factory.widgets.bubbledigitalweatherclock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for the downloads.
 */
final class StreamUtils {
	/**
	 * Copies every byte of in to out; neither stream is closed.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8 * 1024];
		int count;
		while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
	}
}

/*
 * Opens the URL's stream and copies it with StreamUtils.copy into a file under the
 * external-storage skins/large folder. FileOutputStream replaces any file of the same name.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads files into the large skins folder.
 */
final class ConfigDownloader {
	/**
	 * Saves the URL's content in the large skins folder under fileName, making the folder first
	 * if needed; any network or file error is thrown.
	 */
	static void download(String url, String fileName) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/factory.widgets.skins/large/");
		dir.mkdirs();
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(new File(dir, fileName));
		StreamUtils.copy(in, out);
		// The output is closed before the input.
		out.close();
		in.close();
	}
}

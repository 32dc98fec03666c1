/*
 * Takes the LazyLoadMainActivity from the item listener when built. On confirm it reads the
 * activity's serverUrl and currentSkin, downloads through ConfigDownloader on a new thread, and
 * posts the result toast with runOnUiThread.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Downloads the chosen skin into the skins folder off the UI thread, then says on screen whether
 * it worked.
 */
final class DownloadSkinConfirmListener implements DialogInterface.OnClickListener {
	private LazyLoadMainActivity activity;

	DownloadSkinConfirmListener(SkinDownloadItemClickListener listener) {
		activity = listener.activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Both are read on the UI thread before the thread starts, so later changes to the
		// activity's fields don't alter this download.
		final String url = activity.serverUrl.toString();
		final String skin = activity.currentSkin;
		new Thread(() -> {
			String message = "Downloaded " + skin;
			try {
				ConfigDownloader.download(url, skin);
			} catch (Exception e) {
				message = "Download failed: " + skin;
			}
			final String text = message;
			activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(),
					text, Toast.LENGTH_SHORT).show());
		}).start();
	}
}

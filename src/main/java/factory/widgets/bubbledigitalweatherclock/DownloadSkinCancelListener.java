/*
 * Holds the SkinDownloadItemClickListener only to reach its activity's application context, where
 * a short toast reports that the download was cancelled.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;
import android.widget.Toast;

final class DownloadSkinCancelListener implements DialogInterface.OnClickListener {
	private SkinDownloadItemClickListener listener;

	DownloadSkinCancelListener(SkinDownloadItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Only shows a toast; nothing is downloaded.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Toast.makeText(listener.activity.getApplicationContext(),
				"Cancelled", Toast.LENGTH_SHORT).show();
	}
}

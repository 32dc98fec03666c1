/*
 * Starts LazyLoadMainActivity from the configuration screen; its confirm listener saves downloads
 * into the large skins folder.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens the skin downloads.
 */
final class LazyDownloaderListener implements View.OnClickListener {
	private CountdownConfiguration activity;
	
	LazyDownloaderListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, LazyLoadMainActivity.class));
	}
}

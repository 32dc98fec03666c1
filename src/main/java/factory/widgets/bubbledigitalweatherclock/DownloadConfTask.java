/*
 * Downloads "down.conf" off the UI thread, then on the UI thread fills the skin list and closes
 * the progress dialog.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.os.AsyncTask;

final class DownloadConfTask extends AsyncTask {
	private LazyLoadMainActivity activity;
	
	DownloadConfTask(LazyLoadMainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		try {
			ConfigDownloader.download("http://skins.example/sense-clock-skins/down.conf", "down.conf");
		} catch (Exception e) {}
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// This runs even when the download failed, because doInBackground swallows every
		// exception.
		LazyLoadMainActivity.populateSkinList(activity);
		activity.progressDialog.dismiss();
	}
}

/*
 * Empties the image loader's memory and disk caches, then notifies the adapter so its rows are
 * drawn again.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.view.View;

final class ClearCacheClickListener implements View.OnClickListener {
	private LazyLoadMainActivity activity;
	
	ClearCacheClickListener(LazyLoadMainActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.adapter.imageLoader.clearCache();
		activity.adapter.notifyDataSetChanged();
	}
}

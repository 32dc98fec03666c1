/*
 * Click handler that finishes the LazyLoadMainActivity it was created with.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.view.View;

final class FinishLazyLoadClickListener implements View.OnClickListener {
	private LazyLoadMainActivity activity;
	
	FinishLazyLoadClickListener(LazyLoadMainActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

/*
 * Click handler that finishes the InfoActivity it was created with.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.view.View;

final class FinishInfoClickListener implements View.OnClickListener {
	private InfoActivity activity;
	
	FinishInfoClickListener(InfoActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

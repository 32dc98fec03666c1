/*
 * Click handler that finishes the ShowSkins activity it was created with.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.view.View;

final class FinishShowSkinsClickListener implements View.OnClickListener {
	private ShowSkins activity;
	
	FinishShowSkinsClickListener(ShowSkins act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

/*
 * Starts TabsContainer from the configuration screen; no extras are passed, so the widget id does
 * not reach it.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens the skin tabs.
 */
final class TabsButtonListener implements View.OnClickListener {
	private CountdownConfiguration activity;
	
	TabsButtonListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, TabsContainer.class));
	}
}

/*
 * Starts AppLauncherMins without asking for a result, so the RESULT_OK it sets is not delivered
 * back to the configuration screen.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens the list of apps for a tap on the minutes.
 */
final class LauncherMinsListener implements View.OnClickListener {
	private CountdownConfiguration activity;
	
	LauncherMinsListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, AppLauncherMins.class));
	}
}

/*
 * Starts AppLauncher with startActivity, not for a result, so the configuration screen gets no
 * callback when a pick is confirmed.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens the list of apps for a tap on the hours.
 */
final class LauncherListener implements View.OnClickListener {
	private CountdownConfiguration activity;
	
	LauncherListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, AppLauncher.class));
	}
}

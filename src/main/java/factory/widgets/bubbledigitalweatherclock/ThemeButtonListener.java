/*
 * Starts ShowSkins from the configuration screen with a bare intent, so the widget id does not go
 * with it.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens the installed skins.
 */
final class ThemeButtonListener implements View.OnClickListener {
	private CountdownConfiguration activity;
	
	ThemeButtonListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, ShowSkins.class));
	}
}

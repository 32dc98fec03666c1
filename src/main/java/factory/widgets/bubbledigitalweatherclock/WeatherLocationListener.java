/*
 * Starts FindWeatherLocation with every extra of the bundle given at construction, so the search
 * screen gets the same widget id as the configuration screen.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the weather location search with the configuration's extras, the widget id among them.
 */
final class WeatherLocationListener implements View.OnClickListener {
	private CountdownConfiguration activity;
	private final Bundle extras;
	
	WeatherLocationListener(CountdownConfiguration act, Bundle extras) {
		activity = act;
		this.extras = extras;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, FindWeatherLocation.class).putExtras(extras));
	}
}

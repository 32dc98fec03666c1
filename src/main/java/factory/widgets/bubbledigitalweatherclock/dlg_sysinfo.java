/*
 * Activity whose two text views are filled by a BatteryInfoReceiver registered for battery
 * changes. Because that broadcast is sticky, the last battery state is delivered as soon as the
 * receiver is registered.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Dialog that shows the battery level and temperature, opened by a tap on the widget's battery line.
 */
public class dlg_sysinfo extends Activity {
	/**
	 * Package visible; the tests read their text after a battery broadcast.
	 */
	TextView levelText;
	TextView temperatureText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_sysinfo);
		setTitle("Battery");
		levelText = (TextView) findViewById(R.id.levelText);
		temperatureText = (TextView) findViewById(R.id.temperatureText);
		registerReceiver(new BatteryInfoReceiver(this), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
}

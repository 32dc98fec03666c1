/*
 * Reads one battery status broadcast and writes the charge percentage and the temperature, in
 * Celsius and Fahrenheit, into the system info dialog.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryInfoReceiver extends BroadcastReceiver {
	private dlg_sysinfo dialog;
	
	BatteryInfoReceiver(dlg_sysinfo dlg) {
		super();
		dialog = dlg;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		context.unregisterReceiver(this);
		int rawlevel = intent.getIntExtra("level", 0);
		int scale = intent.getIntExtra("scale", 100);
		int level = -1;
		
		if (rawlevel >= 0 && scale > 0) {
			// E.g. level 45 on scale 50 gives 90; a negative level or a scale of zero or less
			// leaves -1.
			level = (rawlevel * 100) / scale;
		}
		
		dialog.levelText.setText("Battery Level:\n" + level + "%");

		// Temperature comes in tenths of a degree Celsius
		int temp = intent.getIntExtra("temperature", 0);
		int wholeCelsius = (temp / 10);
		String celsius = Integer.toString((wholeCelsius)) + "." + ((temp) - (wholeCelsius * 10));
		int ftemp = ((temp * 18) / 100);
		// E.g. temp 253 shows "25.3": 253*18 = 4554, so ftemp is 45, giving "77" and "54".
		String fahrenheit = Integer.toString((ftemp + 32)) + "." + String.format("%02d", (temp * 18) - (ftemp * 100));

		String finalTemp = celsius + "\u00B0" + "C" + " / " + fahrenheit + "\u00B0" + "F";
		dialog.temperatureText.setText("Battery Temperature:\n" + finalTemp);
	}
}

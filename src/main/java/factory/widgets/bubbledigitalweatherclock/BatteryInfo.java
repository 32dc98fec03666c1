/*
 * Copies the battery level, status, voltage and temperature from each battery-changed broadcast
 * into a shared preferences file, replacing the previous values, so the latest reading is
 * available without receiving the broadcast again.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

public class BatteryInfo extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		try {
			// Other actions leave the stored values untouched; a null action makes equals throw,
			// and the catch simply returns.
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

				// Store battery info in preferences where widget application can
				// read it
				SharedPreferences settings = context.getSharedPreferences(CountdownService.BATTERY_PREFS, 0);
				if (settings != null) {
					SharedPreferences.Editor editor = settings.edit();
					// Missing extras fall back to 0, except status, which falls back to 1.
					editor.putInt(CountdownService.BATTERY_LEVEL, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
					editor.putInt(CountdownService.BATTERY_STATUS, intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1));
					editor.putInt(CountdownService.BATTERY_VOLTAGE, intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
					editor.putInt("BATWIDG_TEMP", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
					editor.commit();
				}
			}

		} catch (Exception e) {
			return;
		}
	}
}

/*
 * Confirm button of the configuration screen. It checks the interval first and returns early if it
 * fails, so an invalid entry leaves the preferences, the result and the service untouched.
 * Otherwise it writes every flag and the interval in one commit, sets the result, requests a
 * refresh, sends the update intent and finishes the activity.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Saves the widget's check boxes and update interval, asks the service to redraw the widget and
 * closes the screen. A missing or non-numeric interval is reported instead, and nothing is saved.
 */
final class OkButtonListener implements View.OnClickListener {
	/** The check boxes, in the order of the flags they are kept under (CountdownService.FLAGS) */
	private static final int[] BOXES = { R.id.check1, R.id.checksys, R.id.checkbattempf, R.id.checknextalarm,
			R.id.checkmoonphase, R.id.checkweatherenable, R.id.checkweathertempf, R.id.checknoskin,
			R.id.checksamecolor, R.id.forecastalter, R.id.sunsetrise, R.id.checkbathrstab, R.id.sunsetriseshow };
	private CountdownConfiguration activity;
	
	OkButtonListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		int interval;
		try {
			// parseInt after trim accepts " 30 " as 30, and it also accepts zero or negative
			// numbers; only empty or non-numeric text throws.
			interval = Integer.parseInt(((EditText) activity.findViewById(R.id.EditTextUpdateInterval)).getText().toString().trim());
		} catch (NumberFormatException e) {
			new AlertDialog.Builder(activity).setMessage("Enter the weather update interval as a number of minutes.")
					.setPositiveButton("OK", new DialogDismissListener(this)).show();
			return;
		}

		int id = activity.widgetId;
		SharedPreferences.Editor editor = activity.getSharedPreferences("prefs", 0).edit();
		for (int i = 0; i < BOXES.length; i++) {
			// Flags are stored as longs 1 or 0 under FLAGS[i] plus the id, so BOXES and FLAGS must
			// keep the same length and order. With id 7 and the moon phase box ticked, this writes
			// checkedmoonphase7 = 1.
			editor.putLong(CountdownService.FLAGS[i] + id, ((CheckBox) activity.findViewById(BOXES[i])).isChecked() ? 1 : 0);
		}
		editor.putInt("weatherUpdatedtimer" + id, interval);
		editor.commit();

		activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		CountdownService.requestRefresh();
		try {
			CountdownWidget.buildServiceIntent(activity, "update", id).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
		activity.finish();
	}
}

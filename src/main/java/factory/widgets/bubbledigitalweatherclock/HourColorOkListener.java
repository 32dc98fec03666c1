/*
 * Reads the wheel of the activity's current colorDialog, so that dialog must be the hour picker
 * when OK is pressed.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;

/**
 * Takes the picked colour as the hour colour: shows it beside its button and keeps it under
 * "colorhr" plus the widget id.
 */
final class HourColorOkListener implements DialogInterface.OnClickListener {
	private CountdownConfiguration activity;
	
	HourColorOkListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// hourColor is a long: the int ARGB is widened here and narrowed back for the background,
		// keeping the same bits.
		activity.hourColor = activity.colorDialog.getColor();
		activity.hourColorText.setBackgroundColor((int) activity.hourColor);
		// Stored as a long, the form CountdownService.draw reads with getLong and casts back to
		// int.
		activity.getSharedPreferences("prefs", 0).edit().putLong("colorhr" + activity.widgetId, activity.hourColor).commit();
	}
}

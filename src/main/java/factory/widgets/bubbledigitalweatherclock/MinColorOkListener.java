/*
 * OK button of the minute colour picker, which copies the chosen colour out of colorDialog.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;

/**
 * Takes the picked colour as the minute colour: shows it beside its button and keeps it under
 * "colormin" plus the widget id.
 */
final class MinColorOkListener implements DialogInterface.OnClickListener {
	private CountdownConfiguration activity;
	
	MinColorOkListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.minColor = activity.colorDialog.getColor();
		activity.minColorText.setBackgroundColor((int) activity.minColor);
		// commit writes before returning. The key joins the widget id, so widget 4 keeps its
		// colour under colormin4 and other widgets are not affected.
		activity.getSharedPreferences("prefs", 0).edit().putLong("colormin" + activity.widgetId, activity.minColor).commit();
	}
}

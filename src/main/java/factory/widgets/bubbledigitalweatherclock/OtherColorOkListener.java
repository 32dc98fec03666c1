/*
 * OK button of the other text's colour picker, which takes the chosen colour from colorDialog.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;

/**
 * Takes the picked colour as the colour of the other text: shows it beside its button and keeps it under
 * "colorother" plus the widget id.
 */
final class OtherColorOkListener implements DialogInterface.OnClickListener {
	private CountdownConfiguration activity;
	
	OtherColorOkListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.otherColor = activity.colorDialog.getColor();
		// The colour is held as a long and is cast back to the int ARGB form that
		// setBackgroundColor takes.
		activity.otherColorText.setBackgroundColor((int) activity.otherColor);
		// commit writes before returning; the key joins the widget id, so widget 4's colour goes
		// under colorother4.
		activity.getSharedPreferences("prefs", 0).edit().putLong("colorother" + activity.widgetId, activity.otherColor).commit();
	}
}

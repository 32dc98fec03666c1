/*
 * Cancel button of the minute colour picker: it dismisses the dialog without reading its colour or
 * touching minColor or the preferences.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;

/**
 * Closes the minute colour picker and keeps the colour as it was.
 */
final class MinColorCancelListener implements DialogInterface.OnClickListener {
	private CountdownConfiguration activity;
	
	MinColorCancelListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Handles the hour colour picker's cancel by dismissing the dialog only; hourColor and the stored
 * preference stay unchanged.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;

/**
 * Closes the hour colour picker and keeps the colour as it was.
 */
final class HourColorCancelListener implements DialogInterface.OnClickListener {
	private CountdownConfiguration activity;
	
	HourColorCancelListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Cancel button of the other text's colour picker: it dismisses the dialog and leaves otherColor
 * and the stored preference as they were.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;

/**
 * Closes the colour picker of the other text and keeps the colour as it was.
 */
final class OtherColorCancelListener implements DialogInterface.OnClickListener {
	private CountdownConfiguration activity;
	
	OtherColorCancelListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

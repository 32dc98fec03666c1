/*
 * Closes the dialog whose button was pressed, whichever button it was, and does nothing else.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	private OkButtonListener listener;
	
	DialogDismissListener(OkButtonListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

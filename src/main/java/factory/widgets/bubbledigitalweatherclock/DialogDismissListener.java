package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;

/**
 * Dismisses the dialog whose button was clicked.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	private OkButtonListener dialog;
	
	DialogDismissListener(OkButtonListener dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog2, int which) {
		dialog2.dismiss();
	}
}

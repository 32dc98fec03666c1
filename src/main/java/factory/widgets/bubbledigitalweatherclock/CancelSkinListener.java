/*
 * Handles the cancel button of the skin dialog by showing a short "Cancelled" toast; nothing is
 * written, so the saved skin choice stays as it was.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;
import android.widget.Toast;

final class CancelSkinListener implements DialogInterface.OnClickListener {
	private ShowSkins activity;
	
	CancelSkinListener(ShowSkins act) {
		activity = act;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Toast.makeText(activity.getApplicationContext(),
				"Cancelled", Toast.LENGTH_SHORT).show();
	}
}

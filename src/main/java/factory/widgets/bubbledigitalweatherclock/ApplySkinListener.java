/*
 * Handles the confirm button of a skin dialog: it shows a toast naming the chosen skin and saves
 * that skin's file entry under "skinchoice" in the "prefs" preferences.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

final class ApplySkinListener implements DialogInterface.OnClickListener {
	private ShowSkins activity;
	private final int index;
	
	ApplySkinListener(ShowSkins act, int index) {
		activity = act;
		this.index = index;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Toast.makeText(activity.getApplicationContext(),
				"Applying skin... "
				+ ShowSkins.skinNames[index],
				Toast.LENGTH_SHORT).show();
		
		SharedPreferences.Editor editor = activity.context.getSharedPreferences("prefs", 0).edit();
		// index must be valid for both ShowSkins.skinNames and activity.skinFiles, which are read
		// at the same position.
		editor.putString("skinchoice", (String) activity.skinFiles.get(index));
		editor.commit();
	}
}

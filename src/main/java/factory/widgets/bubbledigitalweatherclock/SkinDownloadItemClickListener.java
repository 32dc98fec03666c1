/*
 * On a tap in the skin list, parses the tapped URL, derives a file name from its last path
 * segment, records it as the current skin, and asks for confirmation in a dialog.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.net.MalformedURLException;
import java.net.URL;

final class SkinDownloadItemClickListener implements AdapterView.OnItemClickListener {
	final LazyLoadMainActivity activity;
	private final String[] urls;

	SkinDownloadItemClickListener(LazyLoadMainActivity act, String[] urls) {
		activity = act;
		this.urls = urls;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		try {
			activity.serverUrl = new URL(urls[position]);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			// A malformed URL is logged and no dialog is shown.
			return;
		}

		String[] pathParts = activity.serverUrl.getPath().split("\\/");
		// A split limit of 1 returns the whole string, so fileName keeps its extension:
		// ".../Blue_Bubble.png" gives "Blue_Bubble.png", shown as "Blue Bubble".
		String fileName = pathParts[pathParts.length - 1].split("\\.", 1)[0];
		String betterFileName = fileName.replaceFirst("\\.png", "").replaceAll("_"," ");

		activity.currentSkin = fileName;
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("Download Skin");
		alert.setMessage("Press 'OK' to download\n" + betterFileName);
		alert.setIcon(R.drawable.down32);
		// Both buttons get this listener, which is how they reach activity.
		alert.setPositiveButton("Ok", new DownloadSkinConfirmListener(this));
		alert.setNegativeButton("Cancel", new DownloadSkinCancelListener(this));
		alert.show();
	}
}

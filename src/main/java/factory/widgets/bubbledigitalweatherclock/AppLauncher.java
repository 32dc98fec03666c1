/*
 * Reuses the app list that AppLauncherMins builds and changes only what a pick does. Instead of
 * saving at once, it builds an explicit launcher intent for the picked activity and asks for
 * confirmation in a dialog.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

/**
 * Lists the launchable apps; the one picked and confirmed is started by a tap on the widget's hours.
 */
public class AppLauncher extends AppLauncherMins {
	Context context = this;

	/**
	 * Asks to confirm the pick; LauncherSelectListener keeps it.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ResolveInfo app = (ResolveInfo) getListAdapter().getItem(position);
		ComponentName component = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component);
		// Cancel only closes the dialog, so the list stays open for another pick. The message
		// shows the app's label, read through the package manager.
		new AlertDialog.Builder(this).setMessage("Start " + app.loadLabel(getPackageManager()) + " with a tap on the hours?")
				.setPositiveButton("OK", new LauncherSelectListener(this, component, intent))
				.setNegativeButton("Cancel", null).show();
	}
}

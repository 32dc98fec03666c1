/*
 * Fills a list with every activity that answers a main/launcher intent, through an AppListAdapter
 * over the package manager's query results. A tap stores the picked activity's package and class
 * names in "prefs", which CountdownService reads to build the minutes tap, then closes with
 * RESULT_OK.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Lists the launchable apps; the one picked is started by a tap on the widget's minutes.
 */
public class AppLauncherMins extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager packageManager = getPackageManager();
		Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		setListAdapter(new AppListAdapter(this, packageManager, packageManager.queryIntentActivities(launchable, 0)));
	}

	/**
	 * Keeps the picked app under "launcherPackage2" and "launcherClass2".
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ActivityInfo app = ((ResolveInfo) getListAdapter().getItem(position)).activityInfo;
		// commit writes synchronously, so the names are stored before finish. The suffix "2" is
		// the number appOrConfiguration uses for the minutes.
		getSharedPreferences("prefs", 0).edit().putString("launcherPackage2", app.packageName)
				.putString("launcherClass2", app.name).commit();
		setResult(RESULT_OK);
		finish();
	}
}

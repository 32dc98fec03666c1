/*
 * Saves the chosen launcher component in "prefs" under three keys, returns RESULT_OK with an
 * intent whose action is the string form of the original intent, and finishes.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

final class LauncherSelectListener implements DialogInterface.OnClickListener {
	private AppLauncher launcher;
	private final ComponentName component;
	private final Intent intent;
	
	LauncherSelectListener(AppLauncher launch, ComponentName component, Intent intent) {
		launcher = launch;
		this.component = component;
		this.intent = intent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = launcher.context.getSharedPreferences("prefs", 0).edit();
		// The full component string is stored alongside its package and class names, which are
		// stored separately.
		editor.putString("applauncher", component.toString());
		editor.putString("launcherPackage1", component.getPackageName());
		editor.putString("launcherClass1",component.getClassName());
		// commit writes synchronously, so the choice is on disk before the activity finishes.
		editor.commit();
		launcher.setResult(Activity.RESULT_OK, new Intent().setAction(intent.toString()));
		launcher.finish();
	}
}

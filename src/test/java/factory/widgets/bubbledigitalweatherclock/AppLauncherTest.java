/*
 * Checks the two app pickers end to end. Two launcher apps are registered; the minutes picker
 * takes the first, and the hours picker takes the second after its confirm dialog. A redrawn
 * widget's hours and minutes taps must then start those apps.
 */
package factory.widgets.bubbledigitalweatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Registers an activity com.example.NAME.Main for the launcher intent. Each call appends, so
	 * mail is item 0 and maps is item 1.
	 */
	private void install(String name) {
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = name;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example." + name;
		info.activityInfo.name = "com.example." + name + ".Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}

	@Test
	public void pickedAppsAreStartedByTheWidgetsTaps() {
		install("mail");
		install("maps");
		AppLauncherMins mins = Robolectric.buildActivity(AppLauncherMins.class).setup().get();
		mins.getListView().performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(mins).getResultCode());
		assertTrue(mins.isFinishing());

		AppLauncher hours = Robolectric.buildActivity(AppLauncher.class).setup().get();
		hours.getListView().performItemClick(null, 1, 1);
		// The hours picker shows a confirm dialog; its positive button is pressed and the looper
		// is idled before the result is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(hours).getResultCode());
		assertTrue(hours.isFinishing());

		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(CountdownWidget.class, R.layout.widget);
		// The update intent carrying the widget id makes the service build the widget's views,
		// whose click intents are then fired.
		Robolectric.buildService(CountdownService.class).create().get()
				.onStartCommand(new Intent("update").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), 0, 1);
		View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		widget.findViewById(R.id.hours).performClick();
		// Hours was bound to item 1 and minutes to item 0, so the two taps open maps and then
		// mail.
		assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"),
				shadowOf(app).getNextStartedActivity().getComponent());
		widget.findViewById(R.id.minutes).performClick();
		assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"),
				shadowOf(app).getNextStartedActivity().getComponent());
	}
}

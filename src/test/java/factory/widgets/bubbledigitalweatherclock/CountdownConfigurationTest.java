/*
 * Drives the configuration screen: saving with OK, refusing an empty interval, keeping or
 * discarding a picked colour, and opening every linked screen. Each test opens the activity with
 * its own widget id, so the keys written to the shared "prefs" file stay apart, such as colorhr4
 * for widget 4.
 */
package factory.widgets.bubbledigitalweatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CountdownConfigurationTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = app.getSharedPreferences("prefs", 0);

  private CountdownConfiguration open(int id, String interval) {
    // The checked extra of 1L is what the first test later finds saved under checked plus the id,
    // without ticking that box itself. The interval is typed after setup, so it replaces whatever
    // the screen filled in.
    Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("checked", 1L);
    CountdownConfiguration config = Robolectric.buildActivity(CountdownConfiguration.class, intent).setup().get();
    ((EditText) config.findViewById(R.id.EditTextUpdateInterval)).setText(interval);
    return config;
  }

  /** Touches the wheel's right edge (red), then presses a button of the picker. */
  private void pick(CountdownConfiguration config, int colourButton, int dialogButton) {
    config.findViewById(colourButton).performClick();
    // A test view has no size until it is laid out. A 200x200 layout puts the touch at 190, 100
    // inside the wheel, near its right edge at mid height.
    config.colorDialog.wheel.layout(0, 0, 200, 200);
    config.colorDialog.wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 190, 100, 0));
    config.colorDialog.getButton(dialogButton).performClick();
    // Idling lets queued main-thread work finish before the dialog is checked as closed.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(config.colorDialog.isShowing());
  }

  @Test
  public void okKeepsTheSettingsAndRedrawsTheWidget() {
    int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(CountdownWidget.class, R.layout.widget);
    CountdownConfiguration config = open(id, "30");
    assertEquals(255, ((SeekBar) config.findViewById(R.id.seekbar)).getProgress());
    ((CheckBox) config.findViewById(R.id.checkmoonphase)).setChecked(true);
    config.findViewById(R.id.okbutton).performClick();

    // check1 follows the opening extra, the ticked moon phase box saves 1 and the unticked sys box
    // saves 0. The -1 defaults make a missing key fail the check.
    assertEquals(1, prefs.getLong("checked" + id, -1));
    assertEquals(1, prefs.getLong("checkedmoonphase" + id, -1));
    assertEquals(0, prefs.getLong("checkedsys" + id, -1));
    assertEquals(30, prefs.getInt("weatherUpdatedtimer" + id, -1));
    assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    assertTrue(config.isFinishing());
    // OK started an update intent. Handing it to a fresh service shows that the moon phase line is
    // now drawn, with text.
    Intent update = shadowOf(app).getNextStartedService();
    Robolectric.buildService(CountdownService.class).create().get().onStartCommand(update, 0, 1);
    TextView moon = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.moonphase);
    assertEquals(View.VISIBLE, moon.getVisibility());
    assertFalse(moon.getText().toString().isEmpty());
  }

  @Test
  public void emptyIntervalIsReportedAndNothingSaved() {
    CountdownConfiguration config = open(3, "");
    config.findViewById(R.id.okbutton).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    // An invalid interval keeps the screen open, writes no flags and starts no service.
    assertFalse(config.isFinishing());
    assertFalse(prefs.contains("checked3"));
    assertNull(shadowOf(app).getNextStartedService());
  }

  @Test
  public void pickedColourIsKeptAndCancelledOneChangesNothing() {
    CountdownConfiguration config = open(4, "30");
    pick(config, R.id.Button01, DialogInterface.BUTTON_POSITIVE);
    // The hour colour is stored as a long, so Color.RED, an int, compares equal after widening.
    assertEquals(Color.RED, ((ColorDrawable) config.hourColorText.getBackground()).getColor());
    assertEquals(Color.RED, prefs.getLong("colorhr4", 0));

    pick(config, R.id.Button02, DialogInterface.BUTTON_NEGATIVE);
    // Cancel leaves the minute swatch at its starting white and writes no colormin4 key.
    assertEquals(Color.WHITE, ((ColorDrawable) config.minColorText.getBackground()).getColor());
    assertFalse(prefs.contains("colormin4"));
  }

  @Test
  public void buttonsAndInfoOpenTheirScreensAndCancelCloses() {
    CountdownConfiguration config = open(5, "30");
    // buttons[i] must open screens[i]; only the last intent, for FindWeatherLocation, is checked
    // for widget id 5.
    int[] buttons = { R.id.btlauncher, R.id.btlauncherMins, R.id.themebutton, R.id.btntabscontainer,
        R.id.lazydownloader, R.id.btnweatherlocation };
    Class<?>[] screens = { AppLauncher.class, AppLauncherMins.class, ShowSkins.class, TabsContainer.class,
        LazyLoadMainActivity.class, FindWeatherLocation.class };
    Intent started = null;
    for (int i = 0; i < buttons.length; i++) {
      config.findViewById(buttons[i]).performClick();
      started = shadowOf(config).getNextStartedActivity();
      assertEquals(screens[i].getName(), started.getComponent().getClassName());
    }
    assertEquals(5, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

    RoboMenu menu = new RoboMenu(app);
    config.onCreateOptionsMenu(menu);
    // Menu item 0 is the Info entry. Selecting it starts InfoActivity, whose close button finishes
    // it.
    assertEquals("Info", menu.findItem(0).getTitle().toString());
    config.onOptionsItemSelected(menu.findItem(0));
    assertEquals(InfoActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
    InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
    info.findViewById(R.id.infoclose).performClick();
    assertTrue(info.isFinishing());

    config.findViewById(R.id.cancelbutton).performClick();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
    assertTrue(config.isFinishing());
  }
}

/*
 * Exercises the widget through its service. Each test sets flags in the shared "prefs" file, sends
 * the update intent, then hands every started service intent to one CountdownService and reads the
 * drawn views from the widget manager. The tests cover the time and its alarm, 12 and 24 hour
 * display, the battery line and dialog, the date and weather taps, and weather fetching.
 */
package factory.widgets.bubbledigitalweatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CountdownWidgetTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
  private final SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
  private CountdownService service;
  private int id;

  @Before
  public void placeWidget() {
    // Runs before each test, ahead of creating the widget, so whatever
    // CountdownService.widgetRemoved resets is reset for every test.
    CountdownService.widgetRemoved();
    id = shadowOf(manager).createWidget(CountdownWidget.class, R.layout.widget);
    service = Robolectric.buildService(CountdownService.class).create().get();
  }

  /** Hands the intents that the code started to the service, as Android does, and returns the widget. */
  private View update() {
    // Idling first lets queued main-thread work start its intents. The loop then drains them in
    // order, since Robolectric does not run started services by itself.
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent;
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      service.onStartCommand(intent, 0, 1);
    }
    return shadowOf(manager).getViewFor(id);
  }

  private void redraw() throws Exception {
    CountdownWidget.buildServiceIntent(app, "update", id).send();
  }

  private static String text(View widget, int viewId) {
    return ((TextView) widget.findViewById(viewId)).getText().toString();
  }

  private void set(String name, long value) {
    // Keys join the widget id, matching how the code stores per-widget flags.
    prefs.edit().putLong(name + id, value).commit();
  }

  @Test
  public void timeChangeDrawsHoursAndMinutesAndTheAlarmKeepsUpdating() throws Exception {
    set("checked", 1);
    set("checkedmoonphase", 1);
    // The clock is read before and after the draw, and either reading is accepted, in case a
    // minute turns over in between.
    String before = String.format(Locale.US, "%02d:%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
        Calendar.getInstance().get(Calendar.MINUTE));
    new MyTimeChangedReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
    View widget = update();
    String drawn = text(widget, R.id.hours) + ":" + text(widget, R.id.minutes);
    Calendar after = Calendar.getInstance();
    assertTrue(drawn, drawn.equals(before) || drawn.equals(
        String.format(Locale.US, "%02d:%02d", after.get(Calendar.HOUR_OF_DAY), after.get(Calendar.MINUTE))));
    assertEquals(View.VISIBLE, widget.findViewById(R.id.moonphase).getVisibility());

    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class))
        .getNextScheduledAlarm();
    // The repeating alarm fires every 60000 ms, one minute. Firing it by hand after clearing the
    // moon phase flag shows that each tick reads the flags again.
    assertEquals(60000, alarm.getIntervalMs());
    set("checkedmoonphase", 0);
    alarm.operation.send();
    assertEquals(View.GONE, update().findViewById(R.id.moonphase).getVisibility());
  }

  @Test
  public void hoursFollowTheTwelveOrTwentyFourHourSetting() throws Exception {
    redraw();
    View widget = update();
    Calendar now = Calendar.getInstance();
    int hour = now.get(Calendar.HOUR);
    // Calendar.HOUR is 0 at midnight and at noon, and the widget shows that as 12.
    assertEquals(String.valueOf(hour == 0 ? 12 : hour), text(widget, R.id.hours));
    assertEquals(now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", text(widget, R.id.ampm));

    set("checkedsys", 1);
    // With both the checkedsys flag and the system 24-hour setting on, hours have two digits and
    // the AM/PM view is empty.
    ShadowSettings.set24HourTimeFormat(true);
    redraw();
    widget = update();
    assertEquals(String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)),
        text(widget, R.id.hours));
    assertEquals("", text(widget, R.id.ampm));
  }

  @Test
  public void batteryLineShowsTheBroadcastFiguresInCelsiusOrFahrenheit() throws Exception {
    set("checkedbathrstab", 1);
    // Temperature arrives in tenths of a degree: 305 is 30.5°C, and in Fahrenheit 30.5 × 9 / 5 +
    // 32 = 86.9.
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("temperature", 305));
    redraw();
    assertEquals("80% 30.5\u00B0C", text(update(), R.id.battery));
    set("checkedbattempf", 1);
    redraw();
    assertEquals("80% 86.9\u00B0F", text(update(), R.id.battery));
  }

  @Test
  public void batteryTapOpensTheDialogThatShowsLevelAndTemperature() throws Exception {
    redraw();
    update().findViewById(R.id.battery).performClick();
    Intent opened = shadowOf(app).getNextStartedActivity();
    dlg_sysinfo dialog = Robolectric.buildActivity(dlg_sysinfo.class, opened).setup().get();
    // A level of 45 on a scale of 50 is 90 percent, which shows that the dialog scales the level.
    app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50)
        .putExtra("temperature", 305));
    // Idling delivers the broadcast to the receiver on the main thread.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Battery Level:\n90%", dialog.levelText.getText().toString());
    assertTrue(dialog.temperatureText.getText().toString().contains("30.5\u00B0C"));
  }

  @Test
  public void dateAndWeatherTapsOpenTheConfigurationOrTheForecast() throws Exception {
    prefs.edit().putString("weatherCode" + id, "USUT0225").commit();
    redraw();
    View widget = update();
    widget.findViewById(R.id.date).performClick();
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(CountdownConfiguration.class.getName(), opened.getComponent().getClassName());
    // The date tap carries the widget id and the stored weatherCode to the configuration screen.
    assertEquals(id, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    assertEquals("USUT0225", opened.getStringExtra("weatherCode"));

    set("forecastalter", 1);
    // With forecastalter set, the weather tap opens ForecastActivityAlter instead.
    redraw();
    update().findViewById(R.id.weather).performClick();
    assertEquals(ForecastActivityAlter.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  private View awaitWeather(boolean failed) throws Exception {
    // Polls up to 100 times with 100 ms sleeps, about ten seconds, because the fetch runs on
    // another thread. In failed mode it waits for any log under the CountdownService tag.
    for (int i = 0; i < 100; i++) {
      View widget = update();
      if (failed ? !ShadowLog.getLogsForTag("CountdownService").isEmpty()
          : widget.findViewById(R.id.weather).getVisibility() == View.VISIBLE) {
        return widget;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no weather fetched");
  }

  @Test
  public void weatherIsFetchedAndAFailedFetchKeepsTheLastValues() throws Exception {
    // The server is stopped in finally, so a failing assertion does not leave it running.
    StandInServer server = StandInServer.startAsProxy();
    try {
      set("checkedweatherenabled", 1);
      set("sunsetriseshow", 1);
      prefs.edit().putString("weatherCode" + id, "USUT0225").commit();
      redraw();
      View widget = awaitWeather(false);
      assertEquals("Salt Lake City, UT", text(widget, R.id.weatherlocation));
      assertTrue(text(widget, R.id.sunrise).matches("Sunrise \\d+:\\d\\d  Sunset \\d+:\\d\\d"));

      prefs.edit().putString("weatherCode" + id, "XXXX0000").commit();
      // requestRefresh and then the update intent, the same order OkButtonListener uses, asks for
      // a new fetch with the changed code.
      CountdownService.requestRefresh();
      redraw();
      // The failed fetch is logged, and the location text keeps the last good value.
      assertEquals("Salt Lake City, UT", text(awaitWeather(true), R.id.weatherlocation));
    } finally {
      server.stop();
    }
  }
}

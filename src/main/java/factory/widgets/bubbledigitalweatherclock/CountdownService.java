/*
 * Renders each home-screen widget into RemoteViews from its per-widget settings in "prefs". An
 * "update" intent names one widget: values left by storeValues and refresh are moved into the
 * cache, fetchIfDue may start a background fetch, and draw paints at once from the cache. A second
 * draw follows when new weather arrives. The static weather and fetchedAt maps are always touched
 * under the class lock.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Draws one widget on each "update" intent and keeps the weather values of every widget between
 * updates.
 */
public class CountdownService extends Service {
  /** Battery figures written by BatteryInfo */
  public static final String BATTERY_PREFS = "BATWIDG_PREFS";
  /**
   * Keys inside BATTERY_PREFS; draw reads the level here and the temperature under BATWIDG_TEMP.
   */
  public static final String BATTERY_LEVEL = "BATWIDG_LEVEL";
  public static final String BATTERY_STATUS = "BATWIDG_STATUS";
  public static final String BATTERY_VOLTAGE = "BATWIDG_VOLTAGE";

  /** Per widget flags, kept as longs under these names plus the widget id */
  static final String[] FLAGS = { "checked", "checkedsys", "checkedbattempf", "checkednextalarm", "checkedmoonphase",
      "checkedweatherenabled", "checkedweathertempf", "checkednoskin", "checkedsamecolor", "forecastalter",
      "checkedsunsetrise", "checkedbathrstab", "sunsetriseshow" };

  /** Weather icons indexed by sky code, 44 = not available */
  static final int[] weatherIcons = {
      // 0-7: tornado, tropical storm, hurricane, severe storms, storms, rain/snow, rain/sleet, snow/sleet
      R.drawable.weather_storm, R.drawable.weather_storm, R.drawable.weather_storm, R.drawable.weather_storm,
      R.drawable.weather_storm, R.drawable.weather_snow, R.drawable.weather_rain, R.drawable.weather_snow,
      // 8-15: freezing drizzle, drizzle, freezing rain, showers, rain, flurries, snow showers, blowing snow
      R.drawable.weather_rain, R.drawable.weather_rain, R.drawable.weather_rain, R.drawable.weather_rain,
      R.drawable.weather_rain, R.drawable.weather_snow, R.drawable.weather_snow, R.drawable.weather_snow,
      // 16-23: snow, hail, sleet, dust, fog, haze, smoke, blustery
      R.drawable.weather_snow, R.drawable.weather_snow, R.drawable.weather_snow, R.drawable.weather_fog,
      R.drawable.weather_fog, R.drawable.weather_fog, R.drawable.weather_fog, R.drawable.weather_cloud,
      // 24-31: windy, cold, cloudy, mostly cloudy night/day, partly cloudy night/day, clear night
      R.drawable.weather_cloud, R.drawable.weather_cloud, R.drawable.weather_cloud, R.drawable.weather_night,
      R.drawable.weather_cloud, R.drawable.weather_night, R.drawable.weather_cloud, R.drawable.weather_night,
      // 32-39: sunny, fair night, fair day, rain and hail, hot, isolated/scattered storms, scattered showers
      R.drawable.weather_sun, R.drawable.weather_night, R.drawable.weather_sun, R.drawable.weather_rain,
      R.drawable.weather_sun, R.drawable.weather_storm, R.drawable.weather_storm, R.drawable.weather_rain,
      // 40-47: heavy rain, snow showers, heavy snow, heavy snow, not available, thundershowers, snow showers,
      // isolated thundershowers
      R.drawable.weather_rain, R.drawable.weather_snow, R.drawable.weather_snow, R.drawable.weather_snow,
      R.drawable.weather_na, R.drawable.weather_storm, R.drawable.weather_snow, R.drawable.weather_storm };

  /**
   * Eight equal slices of the lunar month, index 0 at new moon, in the order moonPhase counts
   * them.
   */
  private static final String[] MOON_PHASES = { "New Moon", "Waxing Crescent", "First Quarter", "Waxing Gibbous",
      "Full Moon", "Waning Gibbous", "Last Quarter", "Waning Crescent" };

  /** Last weather values of each widget, in fetchWeather's layout */
  private static HashMap<Integer, String[]> weather = new HashMap<Integer, String[]>();
  /** When each widget's weather was last fetched */
  private static HashMap<Integer, Long> fetchedAt = new HashMap<Integer, Long>();
  /** Values handed in by storeValues for the next update to draw */
  private static String[] storedValues;
  /**
   * Set by refresh and cleared by the first update that sees it, so one refresh hands the stored
   * values to a single widget.
   */
  private static boolean useStored;

  private BatteryInfo batteryInfo = new BatteryInfo();
  /**
   * Bound to the main looper so fetch results are stored and drawn on the main thread, not the
   * fetch thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  /** Keeps a set of weather values for the next drawing. */
  public static synchronized void storeValues(String[] values) {
    // Only the reference is kept; the array is not copied.
    storedValues = values;
  }

  /** The next update draws the stored values without fetching them again. */
  public static synchronized void refresh() {
    useStored = true;
  }

  /** The next update of each widget redraws everything, the weather fetched anew. */
  public static synchronized void requestRefresh() {
    // With fetchedAt empty, fetchIfDue finds no fetch time for any widget and fetches again.
    // Meanwhile draw keeps showing the old values until the new ones arrive.
    fetchedAt.clear();
  }

  /** Forgets the weather kept for widgets; those still placed fetch it again. */
  public static synchronized void widgetRemoved() {
    // Without kept values, draw hides the weather and sun rows until each widget's next fetch
    // completes.
    weather.clear();
    fetchedAt.clear();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Battery changes are sticky broadcasts, which a manifest receiver cannot get
    registerReceiver(batteryInfo, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  @Override
  public void onDestroy() {
    unregisterReceiver(batteryInfo);
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Other actions, and the null intent of a sticky restart, draw nothing; the service just stays
    // running.
    if (intent != null && "update".equals(intent.getAction())) {
      int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
      synchronized (CountdownService.class) {
        if (useStored) {
          // Stamping the time as now makes fetchIfDue treat the stored values as fresh, so no
          // fetch replaces them until the interval passes.
          weather.put(id, storedValues);
          fetchedAt.put(id, System.currentTimeMillis());
          useStored = false;
        }
      }
      // fetchIfDue returns without waiting, so draw shows the cached values (or hides weather),
      // and the fetch's own draw follows.
      fetchIfDue(id);
      draw(id);
    }
    return START_STICKY;
  }

  /**
   * Flags are longs under their name plus the widget id; a missing one reads as 0, so every option
   * starts off.
   */
  private static long flag(SharedPreferences settings, String name, int id) {
    return settings.getLong(name + id, 0);
  }

  /**
   * Fetches the widget's weather off the UI thread when none is kept or the update interval has
   * passed, then draws it on the main thread. A failed fetch keeps the last values.
   */
  private void fetchIfDue(final int id) {
    final SharedPreferences settings = getSharedPreferences("prefs", 0);
    final String code = settings.getString("weatherCode" + id, null);
    long now = System.currentTimeMillis();
    synchronized (CountdownService.class) {
      Long last = fetchedAt.get(id);
      // Skips when weather is off, no code is set, or values are kept and were fetched within the
      // interval. The interval is in minutes, default 60: 30 gives 30*60000 = 1,800,000 ms. Kept
      // values with no fetch time, as after requestRefresh, count as due.
      if (flag(settings, "checkedweatherenabled", id) != 1 || code == null
          || (weather.get(id) != null && last != null
              && now - last < settings.getInt("weatherUpdatedtimer" + id, 60) * 60000L)) {
        return;
      }
      // Stamped before the fetch starts, so updates arriving meanwhile start no second fetch.
      // After a failure, a widget with kept values waits a full interval; one with none retries on
      // its next update, because the null value fails the check.
      fetchedAt.put(id, now);
    }
    new Thread() {
      public void run() {
        try {
          final String[] values = MainActivity.fetchWeather(code,
              flag(settings, "checkedweathertempf", id) == 1 ? "F" : "C", flag(settings, "checkedsunsetrise", id));
          // Storing here keeps map writes and draws on the main thread.
          handler.post(new Runnable() {
            public void run() {
              synchronized (CountdownService.class) {
                weather.put(id, values);
              }
              draw(id);
            }
          });
        } catch (Exception e) {
          Log.e("CountdownService", "Weather fetch failed for " + code, e);
        }
      }
    }.start();
  }

  /** Formats the hour for a 24-hour or a 12-hour clock. */
  static String formatHours(Calendar time, boolean hours24) {
    if (hours24) {
      // Zero-padded to two digits: 7 gives "07".
      return String.format(Locale.US, "%02d", time.get(Calendar.HOUR_OF_DAY));
    }
    // HOUR runs 0..11, so noon and midnight show as 12. There is no padding on a 12-hour clock: 9
    // gives "9".
    int hour = time.get(Calendar.HOUR);
    return String.valueOf(hour == 0 ? 12 : hour);
  }

  /** Battery level and temperature, given in tenths of a degree Celsius, in °C or °F. */
  static String formatBattery(int level, int tenthsCelsius, boolean fahrenheit) {
    // 9/50 joins the /10 and the *9/5, and the double divisor keeps the fraction. 305 tenths gives
    // 30.5 °C, or 305*9/50.0+32 = 86.9 °F.
    double degrees = fahrenheit ? tenthsCelsius * 9 / 50.0 + 32 : tenthsCelsius / 10.0;
    // %% prints a percent sign: (80, 305, false) gives "80% 30.5°C".
    return String.format(Locale.US, "%d%% %.1f\u00B0%s", level, degrees, fahrenheit ? "F" : "C");
  }

  /** The moon phase at a time, counted from the new moon of 6 January 2000, 18:14 UTC. */
  static String moonPhase(long millis) {
    double month = 29.530588853;
    // Days since the reference new moon, taken mod the month. Adding a month and taking mod again
    // lifts the negative remainders of earlier times into 0..month.
    double age = ((millis - 947182440000L) / 86400000.0 % month + month) % month;
    // Rounding to the nearest eighth centres each name on its phase: age 14.77 gives 14.77/29.53*8
    // ≈ 4.0, Full Moon. Ages in the last sixteenth round to 8, which %8 folds back to New Moon.
    return MOON_PHASES[(int) Math.round(age / month * 8) % 8];
  }

  private PendingIntent activityIntent(int requestCode, Intent intent) {
    // The intent is sent from the service's context, which has no task of its own, so the activity
    // needs NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same request
    // code, so each draw's settings reach the opened screen. Distinct request codes keep the taps
    // apart.
    return PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /** The intent of a chosen app, or the configuration when none is chosen. */
  private Intent appOrConfiguration(SharedPreferences settings, String number, Intent configuration) {
    String pkg = settings.getString("launcherPackage" + number, null);
    String cls = settings.getString("launcherClass" + number, null);
    // Both names are needed. The configuration intent is copied so each tap's PendingIntent gets
    // its own Intent; number "2" is the one AppLauncherMins stores.
    if (pkg == null || cls == null) {
      return new Intent(configuration);
    }
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName(pkg, cls));
  }

  private static int visibleIf(boolean show) {
    return show ? View.VISIBLE : View.GONE;
  }

  /** Draws one widget from its settings and hands it to the widget manager. */
  void draw(int id) {
    SharedPreferences settings = getSharedPreferences("prefs", 0);
    RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget);
    Calendar now = Calendar.getInstance();
    // checkedsys follows the system 24-hour setting; otherwise checked chooses the 24-hour clock.
    boolean hours24 = flag(settings, "checkedsys", id) == 1 ? DateFormat.is24HourFormat(this)
        : flag(settings, "checked", id) == 1;

    views.setTextViewText(R.id.hours, formatHours(now, hours24));
    views.setTextViewText(R.id.minutes, String.format(Locale.US, "%02d", now.get(Calendar.MINUTE)));
    views.setTextViewText(R.id.ampm, hours24 ? "" : (now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM"));
    views.setTextViewText(R.id.date, DateFormat.format("EEE, d MMM yyyy", now));

    // Battery line on the hours bubble
    boolean showBattery = flag(settings, "checkedbathrstab", id) == 1;
    views.setViewVisibility(R.id.battery, visibleIf(showBattery));
    if (showBattery) {
      SharedPreferences battery = getSharedPreferences(BATTERY_PREFS, 0);
      // Temperature in tenths °C, with the unit from checkedbattempf; missing values show as 0.
      views.setTextViewText(R.id.battery, formatBattery(battery.getInt(BATTERY_LEVEL, 0),
          battery.getInt("BATWIDG_TEMP", 0), flag(settings, "checkedbattempf", id) == 1));
    }

    // Next alarm
    AlarmManager.AlarmClockInfo alarm = ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock();
    // getNextAlarmClock gives null when no alarm is set, which hides the row even when the option
    // is on.
    boolean showAlarm = flag(settings, "checkednextalarm", id) == 1 && alarm != null;
    views.setViewVisibility(R.id.nextalarm, visibleIf(showAlarm));
    if (showAlarm) {
      views.setTextViewText(R.id.nextalarm,
          "Alarm " + DateFormat.format(hours24 ? "EEE HH:mm" : "EEE h:mm aa", alarm.getTriggerTime()));
    }

    // Moon phase
    boolean showMoon = flag(settings, "checkedmoonphase", id) == 1;
    views.setViewVisibility(R.id.moonphase, visibleIf(showMoon));
    views.setTextViewText(R.id.moonphase, moonPhase(now.getTimeInMillis()));

    // Weather, sunrise and sunset
    String[] values;
    synchronized (CountdownService.class) {
      values = weather.get(id);
    }
    boolean showWeather = flag(settings, "checkedweatherenabled", id) == 1 && values != null;
    views.setViewVisibility(R.id.weather, visibleIf(showWeather));
    if (showWeather) {
      // Values layout: [0] temperature, [1] sky code used as an index into weatherIcons (0..47, 44
      // meaning not available), [2] text, [5] location name.
      views.setImageViewResource(R.id.weathericon, weatherIcons[Integer.parseInt(values[1])]);
      views.setTextViewText(R.id.weathertemp, values[0] + "\u00B0");
      views.setTextViewText(R.id.weathertext, values[2]);
      views.setTextViewText(R.id.weatherlocation, values[5]);
    }
    // The sun row needs only sunsetriseshow and kept values, not checkedweatherenabled.
    boolean showSun = flag(settings, "sunsetriseshow", id) == 1 && values != null;
    views.setViewVisibility(R.id.sunrise, visibleIf(showSun));
    if (showSun) {
      // values[37..39] hold latitude, longitude and time zone, the same slots
      // ForecastActivityAlter reads; sun[0] is sunrise and sun[1] sunset.
      String[] sun = WeatherConversions.sunTimes(Double.parseDouble(values[37]), Double.parseDouble(values[38]),
          values[39]);
      views.setTextViewText(R.id.sunrise, "Sunrise " + sun[0] + "  Sunset " + sun[1]);
    }

    // Colours
    int hourColor = (int) settings.getLong("colorhr" + id, -1);
    boolean sameColor = flag(settings, "checkedsamecolor", id) == 1;
    // With checkedsamecolor, every text takes the hour colour.
    int minColor = sameColor ? hourColor : (int) settings.getLong("colormin" + id, -1);
    int otherColor = sameColor ? hourColor : (int) settings.getLong("colorother" + id, -1);
    views.setTextColor(R.id.hours, hourColor);
    views.setTextColor(R.id.minutes, minColor);
    // Every text view except hours and minutes takes the other colour, including rows hidden
    // above.
    int[] others = { R.id.ampm, R.id.date, R.id.battery, R.id.nextalarm, R.id.moonphase, R.id.weathertemp,
        R.id.weathertext, R.id.weatherlocation, R.id.sunrise };
    for (int other : others) {
      views.setTextColor(other, otherColor);
    }

    // Skin image, its alpha the brightness
    String skin = settings.getString("skinchoice", null);
    // skinchoice carries no widget id, so all widgets share one skin path. The skin shows only
    // when it is not turned off, is set, and the file exists.
    boolean showSkin = flag(settings, "checkednoskin", id) != 1 && skin != null && new File(skin).exists();
    views.setViewVisibility(R.id.skin, visibleIf(showSkin));
    if (showSkin) {
      views.setImageViewBitmap(R.id.skin, BitmapFactory.decodeFile(skin));
      // seekprogressbar is the image alpha, from 0 (transparent) to 255 (opaque), default 255.
      views.setInt(R.id.skin, "setImageAlpha", settings.getInt("seekprogressbar" + id, 255));
    }

    // Taps: the configuration gets the widget's settings as extras
    Bundle extras = new Bundle();
    extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    // Every flag goes along so the opened screen starts with the widget's options.
    // ForecastActivityAlter reads weatherCode, checkedweathertempf and checkedsunsetrise from this
    // same bundle.
    for (String name : FLAGS) {
      extras.putLong(name, flag(settings, name, id));
    }
    // Colour keys are renamed here: colorhr becomes colwheelhr and colormin becomes colwheelmin.
    extras.putLong("colwheelhr", settings.getLong("colorhr" + id, -1));
    extras.putLong("colwheelmin", settings.getLong("colormin" + id, -1));
    extras.putLong("colorother", settings.getLong("colorother" + id, -1));
    extras.putInt("seekprogressbar", settings.getInt("seekprogressbar" + id, 255));
    extras.putInt("weatherUpdatedtimer", settings.getInt("weatherUpdatedtimer" + id, 60));
    extras.putString("weatherName", settings.getString("weatherName" + id, null));
    extras.putString("weatherCode", settings.getString("weatherCode" + id, null));
    Intent configuration = new Intent(this, CountdownConfiguration.class).putExtras(extras);

    // Eight request codes per widget, five of them used, so one widget's PendingIntents don't
    // replace another's: widget 3 uses 24 to 28.
    int requestCode = id * 8;
    // Hours tap: app "1" if one is chosen, else the configuration; the minutes tap does the same
    // with app "2".
    views.setOnClickPendingIntent(R.id.hours, activityIntent(requestCode, appOrConfiguration(settings, "1", configuration)));
    views.setOnClickPendingIntent(R.id.minutes,
        activityIntent(requestCode + 1, appOrConfiguration(settings, "2", configuration)));
    views.setOnClickPendingIntent(R.id.date, activityIntent(requestCode + 2, new Intent(configuration)));
    // The weather tap opens the forecast screen with the same extras when forecastalter is 1.
    views.setOnClickPendingIntent(R.id.weather, activityIntent(requestCode + 3,
        flag(settings, "forecastalter", id) == 1 ? new Intent(this, ForecastActivityAlter.class).putExtras(extras)
            : new Intent(configuration)));
    views.setOnClickPendingIntent(R.id.battery, activityIntent(requestCode + 4, new Intent(this, dlg_sysinfo.class)));

    // The whole view is replaced each time, so draw must set every part, visible or not.
    AppWidgetManager.getInstance(this).updateAppWidget(id, views);
  }
}

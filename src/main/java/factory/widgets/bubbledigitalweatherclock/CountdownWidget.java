package factory.widgets.bubbledigitalweatherclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Widget implementation class.
 */
public class CountdownWidget extends AppWidgetProvider {
  /** Update interval in milliseconds (60 seconds) */
  private static int updateInterval = 60000;
  /** Screen receiver, one for every provider instance, so that onDisabled unregisters it */
  private static BroadcastReceiver screenReceiver = new MyScreenReceiver();

  /**
   * Builds an intents for communicating with the counter service.
   * 
   * @param context Context of the application
   * @param action Action to perform
   * @param id Widget ID
   * @return Pending intent
   */
  public static PendingIntent buildServiceIntent(Context context, String action, int id) {
    Intent intent = new Intent(context, CountdownService.class);
    intent.setAction(action);
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    // Request code is always 0, so this URI is what keeps PendingIntents apart per action and
    // widget. Without it, FLAG_UPDATE_CURRENT would merge them and overwrite each widget's id
    // extra.
    intent.setData(Uri.withAppendedPath(Uri.parse("countdownwidget://widget/id/#" + action + id), String.valueOf(id)));
    return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Schedules update alarm, or cancels it when the interval is negative.
   * 
   * @param context Context of the application
   * @param id Widget ID
   * @param interval Update interval
   */
  private static void scheduleAlarm(Context context, int id, int interval) {
    long timeNow = System.currentTimeMillis();
    long minuteInMills = 60000;
    // First alarm fires at the start of the next minute
    long firstTime = timeNow - timeNow%minuteInMills + minuteInMills;

    PendingIntent pendingIntent = buildServiceIntent(context, "update", id);
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    // Any negative interval cancels. RTC does not wake the device, so alarms that fall due during
    // sleep are delivered on wake.
    if (interval >= 0) {
      alarmManager.setRepeating(AlarmManager.RTC, firstTime, interval, pendingIntent);
    } else {
      alarmManager.cancel(pendingIntent);
    }

  }

  /**
   * Called when intents are received by application.
   */
  public void onReceive(Context context, Intent intent) {
    int[] ids;
    // Reschedule alarms and force widget update on time change, screen wake up and unlock
    if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction()) || Intent.ACTION_DATE_CHANGED.equals(intent.getAction())
        || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())
        || Intent.ACTION_SCREEN_ON.equals(intent.getAction()) || Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {

      // Clock, timezone, screen-on and unlock events all force a refresh. Alarms are then
      // re-anchored to the possibly changed clock.
      CountdownService.requestRefresh();

      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      ids = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), CountdownWidget.class.getName()));

      try {
        onUpdate(context, appWidgetManager, ids);

        for (int i = 0; i < ids.length; i++) {
          // Cancelling before rescheduling re-anchors the first firing to the current minute
          // boundary.
          scheduleAlarm(context, ids[i], -1);
          scheduleAlarm(context, ids[i], updateInterval);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }

      // Runs outside the try, so each widget still gets an immediate update if rescheduling threw.
      for (int appWidgetId : ids) {

        PendingIntent pendingIntent = buildServiceIntent(context, "update", appWidgetId);

        try {
          pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
          e.printStackTrace();
        }
      }

    }

    // Lets AppWidgetProvider dispatch the standard widget broadcasts to onUpdate, onDeleted,
    // onEnabled and onDisabled.
    super.onReceive(context, intent);
  }

  /**
   * Called on widget update.
   */
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // Schedule alarm in every update
    for (int i = 0; i < appWidgetIds.length; i++) {
      scheduleAlarm(context, appWidgetIds[i], updateInterval);
    }
    super.onUpdate(context, appWidgetManager, appWidgetIds);
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    // Cancel alarm for deleted widgets
    for (int i = 0; i < appWidgetIds.length; i++) {
      // Both the cancel and widgetRemoved run once per deleted id.
      scheduleAlarm(context, appWidgetIds[i], -1);
      CountdownService.widgetRemoved();
    }
    super.onDeleted(context, appWidgetIds);
  }

  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);

    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, CountdownWidget.class));
    for (int appWidgetId : ids) {

      PendingIntent pendingIntent = buildServiceIntent(context, "update", appWidgetId);

      try {
        pendingIntent.send();
      } catch (PendingIntent.CanceledException e) {
        e.printStackTrace();
      }
    }

    // Register for screen events
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_USER_PRESENT);

    // Registered on the application context because a manifest receiver's own context cannot
    // register receivers.
    context.getApplicationContext().registerReceiver(screenReceiver, filter);
  }

  @Override
  public void onDisabled(Context context) {
    // Stop service if no widgets
    context.stopService(new Intent(context, CountdownService.class));
    try {
      context.getApplicationContext().unregisterReceiver(screenReceiver);
    } catch (IllegalArgumentException e) {
      // Registered in a process that has ended since
    }
    super.onDisabled(context);
    CountdownService.widgetRemoved();
  }
}

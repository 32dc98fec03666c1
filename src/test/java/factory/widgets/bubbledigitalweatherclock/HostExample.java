/*
 * The steps must run in this order. The widget is created first so the configuration screen gets a
 * valid id, and pressing OK starts the service work. The alarm's pending intent is fired before
 * the started-service queue is drained, so whatever it starts is delivered to the same
 * CountdownService instance. Robolectric runs neither started services nor alarms by itself. The
 * main looper is idled last, so posted updates reach the view before it is printed.
 */
package factory.widgets.bubbledigitalweatherclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;

/**
 * The launcher's part, played by Robolectric: places a widget, opens its configuration, presses OK,
 * hands the service what the code sends and the minute alarm, then prints what the widget shows.
 * Run with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
  @Test
  public void placeAWidget() throws Exception {
    StandInServer server = StandInServer.startAsProxy();
    Application app = RuntimeEnvironment.getApplication();
    AppWidgetManager manager = AppWidgetManager.getInstance(app);
    int id = shadowOf(manager).createWidget(CountdownWidget.class, R.layout.widget);

    Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
        .setClass(app, CountdownConfiguration.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    Robolectric.buildActivity(CountdownConfiguration.class, configure).setup().get()
        .findViewById(R.id.okbutton).performClick();

    CountdownService service = Robolectric.buildService(CountdownService.class).create().get();
    AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
    // Fires the scheduled alarm's pending intent once, by hand.
    shadowOf(alarms).getNextScheduledAlarm().operation.send();
    Intent intent;
    // Each call removes the intent it returns, so the loop ends once every queued start has been
    // delivered, including any the service itself queues while handling one.
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      service.onStartCommand(intent, 0, 1);
    }
    shadowOf(Looper.getMainLooper()).idle();
    print(shadowOf(manager).getViewFor(id));
    server.stop();
  }

  /**
   * Walks the tree depth first. A view that is not VISIBLE is skipped along with all its children,
   * and each non-empty text is printed, so hidden widget parts never appear in the output.
   */
  private static void print(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}

/*
 * Runs ForecastActivityAlter against the local HTTP server and checks the current conditions, the
 * forecast day names and the sunrise line. It then checks that the screen passes its values to the
 * widget service, which draws them, and that the refresh button fetches again. The second test
 * covers a fetch that fails because nothing answers.
 */
package factory.widgets.bubbledigitalweatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForecastActivityAlterTest {
  /**
   * The current-weather icon is used as the sign that a fetch has been drawn. Each round sleeps 50
   * ms and then idles the main looper so posted results run, giving up after about 10 s.
   */
  private static void waitForIcon(ForecastActivityAlter screen) throws InterruptedException {
    for (int i = 0; i < 200 && screen.currentIcon.getVisibility() != View.VISIBLE; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void forecastFilledAndRefreshed() throws Exception {
    StandInServer server = StandInServer.startAsProxy();
    AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
    // Registering a widget gives an id whose drawn view getViewFor can return once the service has
    // run.
    int id = shadowOf(manager).createWidget(CountdownWidget.class, R.layout.widget);
    // The weather and sunrise flags are stored for this id before the screen starts; the widget
    // asserts below rely on them to expect a location text and a visible sunrise view.
    RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
        .putLong("checkedweatherenabled" + id, 1).putLong("sunsetriseshow" + id, 1).commit();
    Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("weatherCode", "ASXX0112")
        .putExtra("checkedsunsetrise", 1L);
    ForecastActivityAlter screen = Robolectric.buildActivity(ForecastActivityAlter.class, intent).setup().get();
    waitForIcon(screen);
    assertTrue(screen.currentText.getText().toString().startsWith("Sydney, AUS\nCloudy "));
    // Forecast slot 4 is expected to name the day four days from today, in English short form,
    // matching the day attribute the server writes for that offset.
    assertEquals(LocalDate.now().plusDays(4).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
        screen.day4Name.getText().toString());
    assertTrue(screen.sunText.getText().toString().startsWith("Sunrise: "));
    // The screen hands its values to the widget, which draws them without fetching
    Robolectric.buildService(CountdownService.class).create().get()
        .onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
    View widget = shadowOf(manager).getViewFor(id);
    assertEquals("Sydney, AUS", ((TextView) widget.findViewById(R.id.weatherlocation)).getText().toString());
    assertEquals(View.VISIBLE, widget.findViewById(R.id.sunrise).getVisibility());

    // Clearing the text first lets the later check prove that the refresh wrote it again.
    screen.currentText.setText("");
    screen.findViewById(R.id.forecastRefresh).performClick();
    assertEquals(View.VISIBLE, screen.currentProgress.getVisibility());
    waitForIcon(screen);
    server.stop();
    assertEquals(View.GONE, screen.currentProgress.getVisibility());
    assertTrue(screen.currentText.getText().toString().startsWith("Sydney, AUS"));
  }

  @Test
  public void aFailedFetchLeavesTheScreenWaiting() {
    // stop leaves http.proxyHost and http.proxyPort pointing at the now closed local port, so
    // every request fails.
    StandInServer.startAsProxy().stop(); // the network is down
    Intent intent = new Intent().putExtra("weatherCode", "ASXX0112");
    ForecastActivityAlter screen = Robolectric.buildActivity(ForecastActivityAlter.class, intent).setup().get();
    screen.loadForecast("ASXX0112");
    shadowOf(Looper.getMainLooper()).idle();
    // After a failed fetch, the progress bar is expected to stay visible.
    assertEquals(View.VISIBLE, screen.currentProgress.getVisibility());
  }
}

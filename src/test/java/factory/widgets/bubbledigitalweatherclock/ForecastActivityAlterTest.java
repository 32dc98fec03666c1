package factory.widgets.bubbledigitalweatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForecastActivityAlterTest {
  private static void waitForIcon(ForecastActivityAlter screen) throws InterruptedException {
    for (int i = 0; i < 200 && screen.currentIcon.getVisibility() != View.VISIBLE; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void forecastFilledAndRefreshed() throws Exception {
    StandInServer server = StandInServer.startAsProxy();
    Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3).putExtra("weatherCode", "ASXX0112")
        .putExtra("checkedsunsetrise", 1L);
    ForecastActivityAlter screen = Robolectric.buildActivity(ForecastActivityAlter.class, intent).setup().get();
    waitForIcon(screen);
    assertTrue(screen.currentText.getText().toString().startsWith("Sydney, AUS\nCloudy "));
    assertEquals(LocalDate.now().plusDays(4).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
        screen.day4Name.getText().toString());
    assertTrue(screen.sunText.getText().toString().startsWith("Sunrise: "));

    screen.currentText.setText("");
    screen.findViewById(R.id.forecastRefresh).performClick();
    assertEquals(View.VISIBLE, screen.currentProgress.getVisibility());
    waitForIcon(screen);
    server.stop();
    assertEquals(View.GONE, screen.currentProgress.getVisibility());
    assertTrue(screen.currentText.getText().toString().startsWith("Sydney, AUS"));
  }
}

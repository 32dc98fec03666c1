/*
 * Drives the FindWeatherLocation screen for widget id 5 through search, pick and close, with a
 * fresh local HTTP server per test answering the place search. A search shows a progress dialog
 * while it runs, and the helper polls until that dialog closes; only then can the result list or a
 * toast be checked. The picked place is expected in the "prefs" file, under keys that end in the
 * widget id.
 */
package factory.widgets.bubbledigitalweatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FindWeatherLocationTest {
  private StandInServer server;
  private FindWeatherLocation screen;

  @Before
  public void open() {
    server = StandInServer.startAsProxy();
    Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
    screen = Robolectric.buildActivity(FindWeatherLocation.class, intent).setup().get();
  }

  @After
  public void stop() {
    server.stop();
  }

  private void search(String text) throws InterruptedException {
    ((EditText) screen.findViewById(R.id.EditText01)).setText(text);
    screen.findViewById(R.id.Button01).performClick();
    // Polls at most 200 times 50 ms, about 10 s. The sleep gives the background search time, and
    // idling the main looper runs the posted result that dismisses the dialog. If the dialog never
    // closes, the loop just ends and the test's asserts report it.
    for (int i = 0; i < 200 && screen.progressDialog.isShowing(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void placeSearchedPickedAndKept() throws Exception {
    search("london");
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    screen.findViewById(R.id.wlclose).performClick();
    SharedPreferences prefs = screen.getSharedPreferences("prefs", 0);
    // The keys end in 5 because open() passed widget id 5. The server lists London as
    // "wc:UKXX0085", so the screen is expected to store the code without that prefix.
    assertEquals("UKXX0085", prefs.getString("weatherCode5", null));
    assertEquals("London, GBR", prefs.getString("weatherName5", null));
    assertTrue(screen.isFinishing());
  }

  @Test
  public void emptySearchSendsNothing() {
    screen.findViewById(R.id.Button01).performClick();
    // A null dialog shows that no request was started for empty text.
    assertNull(screen.progressDialog);
    assertEquals("Type a place to search for", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void unknownPlaceIsReported() throws Exception {
    search("atlantis");
    assertEquals("No location found", ShadowToast.getTextOfLatestToast());
  }
}

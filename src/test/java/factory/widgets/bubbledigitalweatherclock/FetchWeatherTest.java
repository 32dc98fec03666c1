/*
 * Checks MainActivity.fetchWeather against the local HTTP server, which the class-wide setup
 * starts once and routes all plain HTTP through. The first test pins where each value sits in the
 * returned array. The second covers a place whose main answer gives no usable sky text, so its
 * values must come from the second service.
 */
package factory.widgets.bubbledigitalweatherclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FetchWeatherTest {
  private static StandInServer server;

  @BeforeClass
  public static void start() {
    server = StandInServer.startAsProxy();
  }

  @AfterClass
  public static void stop() {
    server.stop();
  }

  @Test
  public void widgetWeatherOfAPlace() {
    String[] values = MainActivity.fetchWeather("USUT0225", "F", 0);
    assertEquals(40, values.length);
    assertArrayEquals(new String[] {"32", "Sunny"}, Arrays.copyOfRange(values, 1, 3));
    assertEquals("Salt Lake City, UT", values[5]);
    assertArrayEquals(new String[] {"40.76", "-111.89", "-7"}, Arrays.copyOfRange(values, 37, 40));
    // Slot 0 is checked only for its form, an optionally signed whole number, and not for a value.
    assertTrue(values[0].matches("-?\\d+"));
  }

  @Test
  public void noConditionsFallBackToTheSecondService() {
    String[] values = MainActivity.fetchWeather("UKXX0085", "C", 0);
    assertArrayEquals(new String[] {"12", "Rain"}, Arrays.copyOfRange(values, 1, 3));
    assertEquals("32", MainActivity_google.loadWeather("Salt Lake City, UT")[0]);
  }
}

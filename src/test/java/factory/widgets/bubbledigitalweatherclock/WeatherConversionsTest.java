/*
 * Plain JUnit checks of WeatherConversions that need no Android runtime. They cover day or night
 * from position and clock, swapping sky codes between day and night forms, sun times against an
 * almanac, and shortening three-letter region codes.
 */
package factory.widgets.bubbledigitalweatherclock;

import static org.junit.Assert.assertEquals;

import java.time.Instant;
import org.junit.Test;

public class WeatherConversionsTest {
  @Test
  public void dayAtLocalNoonNightAtLocalMidnight() {
    // noonLng is the longitude where local solar time is 12:00 right now. With h UTC hours since
    // midnight it is (12 − h)·15°; at 09:00 UTC that gives 45° east. The time zone passed is that
    // longitude divided by 15. Moving 180° and 12 hours away gives local midnight.
    double noonLng = (12 - System.currentTimeMillis() % 86400000 / 3600000.0) * 15;
    assertEquals(1, WeatherConversions.dayOrNight(0, noonLng, String.valueOf(noonLng / 15)));
    assertEquals(0, WeatherConversions.dayOrNight(0, noonLng - 180, String.valueOf(noonLng / 15 - 12)));
  }

  @Test
  public void daySkyCodesTurnToNightAndBack() {
    int[][] pairs = {{32, 31}, {34, 33}, {30, 29}, {28, 27}};
    for (int[] p : pairs) {
      assertEquals(p[1], WeatherConversions.toNightSkyCode(p[0]));
      assertEquals(p[0], WeatherConversions.toDaySkyCode(p[1]));
      // A code already in night form is left unchanged, and 12, which has no pair, passes through
      // both ways.
      assertEquals(p[1], WeatherConversions.toNightSkyCode(p[1]));
    }
    assertEquals(12, WeatherConversions.toNightSkyCode(12));
    assertEquals(12, WeatherConversions.toDaySkyCode(12));
  }

  private static int minutes(String hm) {
    return Integer.parseInt(hm.split(":")[0]) * 60 + Integer.parseInt(hm.split(":")[1]);
  }

  /** Almanac: Salt Lake City, 20 June 2024, 4:57-20:02 standard time; asked at noon. */
  @Test
  public void sunTimesOfAKnownPlaceAndDate() {
    String[] sun = WeatherConversions.sunTimes(40.76, -111.89, "-7", Instant.parse("2024-06-20T19:00:00Z").toEpochMilli());
    int[] almanac = {4 * 60 + 57, 20 * 60 + 2, 15 * 60 + 5, 8 * 60 + 2};
    for (int i = 0; i < 4; i++) {
      // Each computed time may differ from the almanac by at most 2 minutes.
      assertEquals(almanac[i], minutes(sun[i]), 2);
    }
    assertEquals("0:00", WeatherConversions.sunTimes(51.51, -0.13, "0", Instant.parse("2024-12-21T20:00:00Z").toEpochMilli())[3]);
  }

  @Test
  public void threeLetterRegionsAbbreviated() {
    assertEquals("GB", WeatherConversions.abbreviateRegion("GBR"));
    assertEquals("XYZ", WeatherConversions.abbreviateRegion("XYZ"));
  }
}

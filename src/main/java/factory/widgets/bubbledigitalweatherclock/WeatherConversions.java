/*
 * Static helpers. sunMinutes turns a place's coordinates and hour offset into sunrise, sunset and
 * the current time, as minutes from local midnight, and dayOrNight and sunTimes read that result.
 * The sky code helpers swap between two arrays matched by position.
 */
package factory.widgets.bubbledigitalweatherclock;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Day or night, sunrise and sunset at a place, day and night sky codes, and region codes. timeZone
 * is the weather service's attribute: hours from UTC.
 */
final class WeatherConversions {
	/**
	 * DAY_CODES[i] pairs with NIGHT_CODES[i], so both arrays must keep the same length and order.
	 */
	private static final int[] DAY_CODES = {32, 34, 30, 28};
	private static final int[] NIGHT_CODES = {31, 33, 29, 27};

	/** 1 while the sun is up at the place now, else 0. */
	static int dayOrNight(double lat, double lng, String timeZone) {
		double[] sun = sunMinutes(lat, lng, timeZone, System.currentTimeMillis());
		// Sunrise itself counts as day and sunset as night: with sunrise 360 and sunset 1080, a
		// time of 1080 gives 0.
		return sun[2] >= sun[0] && sun[2] < sun[1] ? 1 : 0;
	}

	/** A day sky code's night form; other codes unchanged. */
	static int toNightSkyCode(int code) {
		return swap(code, DAY_CODES, NIGHT_CODES);
	}

	/** A night sky code's day form; other codes unchanged. */
	static int toDaySkyCode(int code) {
		return swap(code, NIGHT_CODES, DAY_CODES);
	}

	private static int swap(int code, int[] from, int[] to) {
		for (int i = 0; i < from.length; i++) {
			if (from[i] == code) return to[i];
		}
		return code;
	}

	/** Sunrise, sunset, day length and daylight left today, each "H:MM" in the place's local time. */
	static String[] sunTimes(double lat, double lng, String timeZone) {
		return sunTimes(lat, lng, timeZone, System.currentTimeMillis());
	}

	static String[] sunTimes(double lat, double lng, String timeZone, long millis) {
		double[] sun = sunMinutes(lat, lng, timeZone, millis);
		// Time left starts from sunrise if it is still to come. With sunrise 360 and sunset 1080,
		// a time of 900 gives 180 ("3:00"), a time of 300 gives 720, and after sunset it is 0.
		double left = Math.max(0, sun[1] - Math.max(sun[2], sun[0]));
		return new String[] {hoursMinutes(sun[0]), hoursMinutes(sun[1]), hoursMinutes(sun[1] - sun[0]), hoursMinutes(left)};
	}

	/** Sunrise, sunset and the time at millis, in minutes after the place's local midnight (NOAA's sums). */
	private static double[] sunMinutes(double lat, double lng, String timeZone, long millis) {
		// timeZone must parse as a number such as "-7" or "5.5", or this throws
		// NumberFormatException.
		double zone = Double.parseDouble(timeZone);
		Calendar local = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Shifting the instant by the offset and then reading it in UTC gives the place's wall
		// clock; "-7" subtracts 25200000 ms.
		local.setTimeInMillis(millis + (long) (zone * 3600000));
		double now = local.get(Calendar.HOUR_OF_DAY) * 60 + local.get(Calendar.MINUTE) + local.get(Calendar.SECOND) / 60.0;
		double g = 2 * Math.PI / 365 * (local.get(Calendar.DAY_OF_YEAR) - 1);
		double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
				- 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
		double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
				+ 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
		double phi = Math.toRadians(lat);
		// Hour angle of the sun at the horizon; polar day and night clamp to 180 and 0 degrees.
		double cosH = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl)) - Math.tan(phi) * Math.tan(decl);
		double h = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH))));
		// Each degree east brings the sun's noon 4 minutes earlier. At longitude -112 with offset
		// -7, noon is 720 + 448 - 420 = 748, minus eqTime.
		double noon = 720 - 4 * lng - eqTime + zone * 60;
		// h is in degrees and each degree is 4 minutes, so h = 90 puts sunrise and sunset 360
		// minutes either side of noon.
		return new double[] {noon - 4 * h, noon + 4 * h, now};
	}

	private static String hoursMinutes(double minutes) {
		// Rounds to the nearest minute, so 390.6 becomes 391 and is shown as "6:31".
		int m = (int) Math.round(minutes);
		return String.format(Locale.US, "%d:%02d", m / 60, m % 60);
	}

	/** A three-letter ISO country code in its two-letter form; others unchanged. */
	static String abbreviateRegion(String region) {
		for (String country : Locale.getISOCountries()) {
			if (new Locale("", country).getISO3Country().equalsIgnoreCase(region)) return country;
		}
		return region;
	}
}

/*
 * Opened by the widget's weather tap with that widget's settings as extras. onCreate keeps the
 * weather code, unit and day/night flag, binds every view, and starts a ForecastLoaderThread built
 * on the refresh listener. loadForecast runs off the UI thread, copies the fetched values into
 * fields, then posts a ForecastUpdateRunnable. The code, coordinates, time zone and mode are
 * static, so they are shared across instances.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * Forecast screen of one widget's weather location: current conditions, four days, sunrise,
 * sunset and day length, loaded once when opened and again on the refresh button.
 */
public class ForecastActivityAlter extends Activity {

	/** Weather code of the location, and its coordinates and time zone from the last fetch */
	static String locationQuery;
	static String latitude;
	static String longitude;
	static String timeZone;
	/** 1 = day and night icons */
	static long dayNightMode;

	int widgetId;
	/** "F" or "C" */
	private String tempUom;
	/**
	 * The service's icon table, indexed by the same sky codes.
	 */
	int[] weatherIcons = CountdownService.weatherIcons;

	/** fetchWeather's forecast maps, today first */
	List forecastDays;
	/**
	 * Copied from fetchWeather's values: [0] temperature, [1] sky code, [2] text, [3] humidity,
	 * [4] wind, [5] location, [6] feels-like.
	 */
	String skyCode;
	String skyText;
	String location;
	String temperature;
	String feelsLike;
	String humidity;
	String wind;
	/** The fallback lookup's code and text, made when the sky code is 44 or empty */
	String[] fallbackWeather;

	ProgressBar currentProgress, day1Progress, day2Progress, day3Progress, day4Progress;
	ImageView currentIcon, day1Icon, day2Icon, day3Icon, day4Icon;
	TextView currentText, detailsText, sunText, dayLengthText;
	TextView day1Name, day1Summary, day1High, day1Low;
	TextView day2Name, day2Summary, day2High, day2Low;
	TextView day3Name, day3Summary, day3High, day3Low;
	TextView day4Name, day4Summary, day4High, day4Low;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forecast);
		Bundle extras = getIntent().getExtras();
		widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		locationQuery = extras.getString("weatherCode");
		// getLong gives 0 for a missing key, so the unit defaults to Celsius.
		tempUom = extras.getLong("checkedweathertempf") == 1 ? "F" : "C";
		// The fetch in loadForecast does not use this and passes 0.
		dayNightMode = extras.getLong("checkedsunsetrise");

		currentProgress = (ProgressBar) findViewById(R.id.currentProgress);
		currentIcon = (ImageView) findViewById(R.id.currentIcon);
		currentText = (TextView) findViewById(R.id.currentText);
		detailsText = (TextView) findViewById(R.id.detailsText);
		sunText = (TextView) findViewById(R.id.sunText);
		dayLengthText = (TextView) findViewById(R.id.dayLengthText);
		day1Progress = (ProgressBar) findViewById(R.id.day1Progress);
		day1Icon = (ImageView) findViewById(R.id.day1Icon);
		day1Name = (TextView) findViewById(R.id.day1Name);
		day1Summary = (TextView) findViewById(R.id.day1Summary);
		day1High = (TextView) findViewById(R.id.day1High);
		day1Low = (TextView) findViewById(R.id.day1Low);
		day2Progress = (ProgressBar) findViewById(R.id.day2Progress);
		day2Icon = (ImageView) findViewById(R.id.day2Icon);
		day2Name = (TextView) findViewById(R.id.day2Name);
		day2Summary = (TextView) findViewById(R.id.day2Summary);
		day2High = (TextView) findViewById(R.id.day2High);
		day2Low = (TextView) findViewById(R.id.day2Low);
		day3Progress = (ProgressBar) findViewById(R.id.day3Progress);
		day3Icon = (ImageView) findViewById(R.id.day3Icon);
		day3Name = (TextView) findViewById(R.id.day3Name);
		day3Summary = (TextView) findViewById(R.id.day3Summary);
		day3High = (TextView) findViewById(R.id.day3High);
		day3Low = (TextView) findViewById(R.id.day3Low);
		day4Progress = (ProgressBar) findViewById(R.id.day4Progress);
		day4Icon = (ImageView) findViewById(R.id.day4Icon);
		day4Name = (TextView) findViewById(R.id.day4Name);
		day4Summary = (TextView) findViewById(R.id.day4Summary);
		day4High = (TextView) findViewById(R.id.day4High);
		day4Low = (TextView) findViewById(R.id.day4Low);

		// One listener object serves both the refresh button and the first load.
		ForecastRefreshClickListener refreshListener = new ForecastRefreshClickListener(this);
		findViewById(R.id.forecastRefresh).setOnClickListener(refreshListener);
		new ForecastLoaderThread(refreshListener).start();
	}

	/**
	 * Fetches the weather of code (off the UI thread) and fills the screen on the UI thread. The
	 * sky code comes without the day/night swap, which ForecastUpdateRunnable does. A failed fetch
	 * leaves the screen as it is.
	 */
	void loadForecast(String code) {
		String[] values;
		try {
			values = MainActivity.fetchWeather(code, tempUom, 0);
			// An empty or 44 sky code triggers a second lookup by location name, values[5].
			// Otherwise fallbackWeather keeps whatever an earlier load put there.
			if (values[1].equals("") || values[1].equals("44")) {
				fallbackWeather = MainActivity_google.loadWeather(values[5]);
			}
		} catch (RuntimeException e) {
			Log.e("ForecastActivityAlter", "Weather not available for " + code, e);
			return;
		}
		forecastDays = MainActivity.forecasts;
		temperature = values[0];
		skyCode = values[1];
		skyText = values[2];
		humidity = values[3];
		wind = values[4];
		location = values[5];
		feelsLike = values[6];
		// Static, and taken from the same values[37..39] slots the widget uses for its sun row.
		latitude = values[37];
		longitude = values[38];
		timeZone = values[39];
		// Every field is set before the post, so the runnable sees one complete load.
		runOnUiThread(new ForecastUpdateRunnable(this, location));
	}
}

/*
 * Pushes freshly loaded weather onto the forecast screen and then on to the widget. It reads today
 * and four following days from activity.forecastDays, adjusts the current sky code for day or
 * night, fills the views that ForecastRefreshClickListener hid behind spinners, and finally stores
 * one positional array in CountdownService and asks the widget to update. Because it sets views it
 * must run on the UI thread, and it only reads the activity's current-condition fields and
 * fallbackWeather, so those must already be filled.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.PendingIntent;
import android.view.View;

import java.util.Map;

final class ForecastUpdateRunnable implements Runnable {
	private ForecastActivityAlter activity;
	private final String location;
	
	ForecastUpdateRunnable(ForecastActivityAlter activity, String location) {
		this.activity = activity;
		this.location = location;
	}
	
	@Override
	public final void run() {
		String daylength;
		String dayremaining;
		String sunrise;
		String sunset;
		String day1Low = "";
        String day1High = "";
        String day1Code = "";
        String day1Text = "";
        String day1Date = "";
        String day1Precip = "";
        String day1Short = "";
        String day2Low = ""; String day2High = ""; String day2Code = ""; String day2Text = ""; String day2Date = ""; String day2Precip = ""; String day2Short = "";
        String day3Low = ""; String day3High = ""; String day3Code = ""; String day3Text = ""; String day3Date = ""; String day3Precip = ""; String day3Short = "";
        String day4Low = ""; String day4High = ""; String day4Code = ""; String day4Text = ""; String day4Date = ""; String day4Precip = ""; String day4Short = "";
        String todayLow = ""; String todayHigh = "";

       // An index error anywhere in this block ends the update early: views already changed keep
       // their state, and nothing reaches CountdownService or the widget.
       try {
        // forecastDays needs at least five entries: index 0 is today, of which only low and high
        // are used, and 1 to 4 are the next days; a shorter list throws an index error here,
        // before any spinner is hidden, so the screen keeps showing progress.
        Map<String, String> today = (Map)this.activity.forecastDays.get(0);
        todayLow = today.get("low");
        todayHigh = today.get("high");
        
        Map<String, String> day1 = (Map)this.activity.forecastDays.get(1);
        day1Low = day1.get("low");
        day1High = day1.get("high");
        day1Code = day1.get("skycodeday");
        day1Text = day1.get("skytextday");
        day1Date = day1.get("date");
        day1Precip = day1.get("precip");
        day1Short = day1.get("shortday");
        Map<String, String> day2 = (Map)this.activity.forecastDays.get(2);
        day2Low = day2.get("low");
        day2High = day2.get("high");
        day2Code = day2.get("skycodeday");
        day2Text = day2.get("skytextday");
        day2Date = day2.get("date");
        day2Precip = day2.get("precip");
        day2Short = day2.get("shortday");
        Map<String, String> day3 = (Map)this.activity.forecastDays.get(3);
        day3Low = day3.get("low");
        day3High = day3.get("high");
        day3Code = day3.get("skycodeday");
        day3Text = day3.get("skytextday");
        day3Date = day3.get("date");
        day3Precip = day3.get("precip");
        day3Short = day3.get("shortday");
        Map<String, String> day4 = (Map)this.activity.forecastDays.get(4);
        day4Low = day4.get("low");
        day4High = day4.get("high");
        day4Code = day4.get("skycodeday");
        day4Text = day4.get("skytextday");
        day4Date = day4.get("date");
        day4Precip = day4.get("precip");
        day4Short = day4.get("shortday");
        // A missing or empty sky code falls back to "44".
        if (this.activity.skyCode == null || this.activity.skyCode.equals("") ) this.activity.skyCode = "44";
        // A code of "44" takes the second lookup, which loadForecast made off the UI thread: code
        // at [0] and text at [1].
        if (this.activity.skyCode.equals("44")) {
            String weatherCode[] = this.activity.fallbackWeather;
            this.activity.skyCode = weatherCode[0];
            this.activity.skyText = weatherCode[1];
        }
        // Only labels the day-length line; it stays "Day" unless the night phase is found below.
        String dayNight = "Day";
        // Mode 1 turns on the day/night adjustment: phase 0 maps the code to its night form and
        // shows "Sunny" as "Clear", phase 1 does the reverse, and any other phase leaves both
        // alone. The results overwrite the activity's fields, so the icon and the stored array
        // both use them.
        if (ForecastActivityAlter.dayNightMode == 1) {
        	Double lat = Double.parseDouble(ForecastActivityAlter.latitude);
            Double lng = Double.parseDouble(ForecastActivityAlter.longitude);
            int currentPhase = WeatherConversions.dayOrNight(lat, lng, ForecastActivityAlter.timeZone);
            if (currentPhase == 0) {
                dayNight = "Night";
                this.activity.skyCode = Integer.toString(WeatherConversions.toNightSkyCode(Integer.parseInt(this.activity.skyCode)));
                this.activity.skyText = this.activity.skyText.replaceAll("(?i)Sunny","Clear");
        }
            if (currentPhase == 1) {
                this.activity.skyCode = Integer.toString(WeatherConversions.toDaySkyCode(Integer.parseInt(this.activity.skyCode)));
                this.activity.skyText = this.activity.skyText.replaceAll("(?i)Clear","Sunny");
        }
        }
				
        // sunTimes gives sunrise, sunset, day length and time remaining at indexes 0 to 3, as read
        // below; latitude and longitude must parse as numbers.
        String[] res = WeatherConversions.sunTimes(Double.parseDouble(ForecastActivityAlter.latitude), Double.parseDouble(ForecastActivityAlter.longitude), ForecastActivityAlter.timeZone);
        
        daylength=res[2];
        dayremaining=res[3];
        sunrise=res[0];
        sunset=res[1];
        
        System.out.println("sunrise: " + sunrise);
        System.out.println("sunset: " + sunset);
		System.out.println("day length: " + daylength);
		System.out.println("dayremaining: " + dayremaining);
        
    	// Spinners give way to text and icons only after all data has been read, so a failure
    	// above leaves the progress state showing.
    	this.activity.currentProgress.setVisibility(View.GONE);
        this.activity.day1Progress.setVisibility(View.GONE);
        this.activity.day2Progress.setVisibility(View.GONE);
        this.activity.day3Progress.setVisibility(View.GONE);
        this.activity.day4Progress.setVisibility(View.GONE);
        this.activity.currentText.setVisibility(View.VISIBLE);
        this.activity.currentIcon.setVisibility(View.VISIBLE);
		this.activity.day1Summary.setVisibility(View.VISIBLE);
		this.activity.day1Icon.setVisibility(View.VISIBLE);
		this.activity.day2Summary.setVisibility(View.VISIBLE);
    	this.activity.day2Icon.setVisibility(View.VISIBLE);
    	this.activity.day3Summary.setVisibility(View.VISIBLE);
    	this.activity.day3Icon.setVisibility(View.VISIBLE);
    	this.activity.day4Summary.setVisibility(View.VISIBLE);
    	this.activity.day4Icon.setVisibility(View.VISIBLE);
    	// The sky code is also an index into weatherIcons, so it must be a number inside that
    	// array; an out-of-range value throws ArrayIndexOutOfBoundsException, which the first
    	// catch below drops without a trace.
    	this.activity.currentIcon.setImageResource(this.activity.weatherIcons[Integer.parseInt(this.activity.skyCode)]);
    	this.activity.currentText.setText(this.activity.location + "\n" + this.activity.skyText + " " + this.activity.temperature +"°");
    	this.activity.detailsText.setText("Feels: " + this.activity.feelsLike + "°" + " Humidity: " + this.activity.humidity + "%" + "\n" + "Wind: " + this.activity.wind );
    	this.activity.sunText.setText("Sunrise: " + sunrise + "\n" + "Sunset: " + sunset);
    	// Reads "Night Length" only when the night phase was chosen above, otherwise "Day Length".
    	this.activity.dayLengthText.setText(dayNight + " " + "Length: " + daylength + "\n" + "Hours Left: " + dayremaining);
    	
    	this.activity.day1Name.setText(day1Short);
    	// E.g. precip "20" and text "Showers" give "20% p" over "Showers".
    	this.activity.day1Summary.setText(day1Precip + "" + "% " + "p" + "\n" + day1Text);
    	this.activity.day1High.setText(day1High + "°" + " ");
    	this.activity.day1Low.setText(day1Low + "°");
    	// An empty or missing day code becomes "44" before the icon lookup, and that replaced
    	// value is also what goes into the stored array.
    	if (day1Code == null || day1Code.equals("")) day1Code = "44";
    	this.activity.day1Icon.setImageResource(this.activity.weatherIcons[Integer.parseInt(day1Code)]);
        
        this.activity.day2Name.setText(day2Short);
        this.activity.day2Summary.setText(day2Precip + "" + "% " + "p" + "\n" + day2Text);
        this.activity.day2High.setText(day2High + "°" + " ");
        this.activity.day2Low.setText(day2Low + "°");
    	if (day2Code == null || day2Code.equals("")) day2Code = "44";
    	this.activity.day2Icon.setImageResource(this.activity.weatherIcons[Integer.parseInt(day2Code)]);
    	
    	this.activity.day3Name.setText(day3Short);
    	this.activity.day3Summary.setText(day3Precip + "" + "% " + "p" + "\n" + day3Text);
    	this.activity.day3High.setText(day3High + "°" + " ");
    	this.activity.day3Low.setText(day3Low + "°");
    	if (day3Code == null || day3Code.equals("")) day3Code = "44";
    	this.activity.day3Icon.setImageResource(this.activity.weatherIcons[Integer.parseInt(day3Code)]);
    	
    	this.activity.day4Name.setText(day4Short);
    	this.activity.day4Summary.setText(day4Precip + "" + "% " + "p" + "\n" + day4Text);
    	this.activity.day4High.setText(day4High + "°" + " ");
    	this.activity.day4Low.setText(day4Low + "°");
    	if (day4Code == null || day4Code.equals("")) day4Code = "44";
    	this.activity.day4Icon.setImageResource(this.activity.weatherIcons[Integer.parseInt(day4Code)]);
    	
    	 // Order is positional: current conditions, then day1 to day4 as low, high, code, text,
    	 // date, precip, name, then today's low and high, then latitude, longitude and time zone.
    	 String[] weatherValues = { this.activity.temperature, this.activity.skyCode, this.activity.skyText, this.activity.humidity, this.activity.wind, this.activity.location, this.activity.feelsLike, day1Low, day1High, day1Code, day1Text, day1Date, day1Precip, day1Short, day2Low, day2High, day2Code, day2Text, day2Date, day2Precip, day2Short, day3Low, day3High, day3Code, day3Text, day3Date, day3Precip, day3Short, day4Low, day4High, day4Code, day4Text, day4Date, day4Precip, day4Short, todayLow, todayHigh, ForecastActivityAlter.latitude, ForecastActivityAlter.longitude, ForecastActivityAlter.timeZone };
    	 // Whatever reads this array goes by the positions listed above, so adding or moving a
    	 // value means changing those readers as well.
    	 CountdownService.storeValues(weatherValues);
    	 CountdownService.refresh();
    	
    	// Built with the "update" action for this activity's widgetId; if the intent was
    	// cancelled, send throws and the trace is printed, but the screen and stored values are
    	// already updated.
    	PendingIntent pi = CountdownWidget.buildServiceIntent(this.activity.getBaseContext(), "update", this.activity.widgetId);
        try {
    		pi.send();
    	} catch (PendingIntent.CanceledException e) {
    		e.printStackTrace();
    	}
        
       } catch (ArrayIndexOutOfBoundsException ex) {
       } catch (IndexOutOfBoundsException ex) {
           // ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException, so it has
           // to be caught first; it is dropped silently, while other index errors print a stack
           // trace.
           ex.printStackTrace();
       }
	}
}

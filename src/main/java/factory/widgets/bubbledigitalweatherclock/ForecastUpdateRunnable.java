package factory.widgets.bubbledigitalweatherclock;

import android.app.PendingIntent;
import android.view.View;

import java.util.Map;

/**
 * Fills the forecast screen from forecastDays, then hands the values to the widget service; it
 * touches views, so it must run on their UI thread.
 */
final class ForecastUpdateRunnable implements Runnable {
	private ForecastActivityAlter activity;
	private final String location;
	
	ForecastUpdateRunnable(ForecastActivityAlter alter, String s) {
		activity = alter;
		location = s;
	}
	
	@Override
	public final void run() {
		String daylength;
		String dayremaining;
		String sunrise;
		String sunset;
		String low5 = "";
        String high5 = "";
        String skycode5 = "";
        String skytext5 = "";
        String date5 = "";
        String precip5 = "";
        String shortdayname5 = "";
        String low6 = ""; String high6 = ""; String skycode6 = ""; String skytext6 = ""; String date6 = ""; String precip6 = ""; String shortdayname6 = "";
        String low7 = ""; String high7 = ""; String skycode7 = ""; String skytext7 = ""; String date7 = ""; String precip7 = ""; String shortdayname7 = "";
        String low8 = ""; String high8 = ""; String skycode8 = ""; String skytext8 = ""; String date8 = ""; String precip8 = ""; String shortdayname8 = "";
        String low9 = ""; String high9 = "";

       try {
        // Entry 0 is today and only its low and high are used; entries 1 to 4 fill day1 to day4.
        Map<String, String> mapTem = (Map)this.activity.forecastDays.get(0);
        low9 = (String)mapTem.get("low");
        high9 = (String)mapTem.get("high");
        
        // Fewer than five entries throws IndexOutOfBoundsException, caught at the end, and nothing
        // below runs.
        Map<String, String> map = (Map)this.activity.forecastDays.get(1);
        low5 = (String)map.get("low");
        high5 = (String)map.get("high");
        skycode5 = (String)map.get("skycodeday");
        skytext5 = (String)map.get("skytextday");
        date5 = (String)map.get("date");
        precip5 = (String)map.get("precip");
        shortdayname5 = (String)map.get("shortday");
        Map<String, String> map1 = (Map)this.activity.forecastDays.get(2);
        low6 = (String)map1.get("low");
        high6 = (String)map1.get("high");
        skycode6 = (String)map1.get("skycodeday");
        skytext6 = (String)map1.get("skytextday");
        date6 = (String)map1.get("date");
        precip6 = (String)map1.get("precip");
        shortdayname6 = (String)map1.get("shortday");
        Map<String, String> map2 = (Map)this.activity.forecastDays.get(3);
        low7 = (String)map2.get("low");
        high7 = (String)map2.get("high");
        skycode7 = (String)map2.get("skycodeday");
        skytext7 = (String)map2.get("skytextday");
        date7 = (String)map2.get("date");
        precip7 = (String)map2.get("precip");
        shortdayname7 = (String)map2.get("shortday");
        Map<String, String> map3 = (Map)this.activity.forecastDays.get(4);
        low8 = (String)map3.get("low");
        high8 = (String)map3.get("high");
        skycode8 = (String)map3.get("skycodeday");
        skytext8 = (String)map3.get("skytextday");
        date8 = (String)map3.get("date");
        precip8 = (String)map3.get("precip");
        shortdayname8 = (String)map3.get("shortday");
        // A missing or empty sky code falls back to "44".
        if (this.activity.skyCode == null || this.activity.skyCode.equals("") ) this.activity.skyCode = "44";
        // A code of "44" takes the second lookup, which loadForecast made off the UI thread: code
        // at [0] and text at [1].
        if (this.activity.skyCode.equals("44")) {
            String weatherCode[] = this.activity.fallbackWeather;
            this.activity.skyCode = weatherCode[0];
            this.activity.skyText = weatherCode[1];
        }
        String dayNight = "Day";
        // Only in mode 1: phase 0 swaps to the night icon and "Sunny" to "Clear", phase 1 to the
        // day icon and "Clear" to "Sunny"; other phases leave both unchanged.
        if (ForecastActivityAlter.dayNightMode == 1) {
        	Double by = Double.parseDouble(ForecastActivityAlter.latitude);
            Double bz = Double.parseDouble(ForecastActivityAlter.longitude);
            int currentPhase = WeatherConversions.dayOrNight(by, bz, ForecastActivityAlter.timeZone);
            if (currentPhase == 0) {
                dayNight = "Night";
                int mycode = 0;
                mycode = WeatherConversions.toNightSkyCode(Integer.parseInt(this.activity.skyCode));
                this.activity.skyCode = Integer.toString(mycode);
                String newString = this.activity.skyText.replaceAll("(?i)Sunny","Clear");
                this.activity.skyText = newString;
        }
            if (currentPhase == 1) {
                int mycode = 0;
                mycode = WeatherConversions.toDaySkyCode(Integer.parseInt(this.activity.skyCode));
                this.activity.skyCode = Integer.toString(mycode);
                String newString = this.activity.skyText.replaceAll("(?i)Clear","Sunny");
                this.activity.skyText = newString;
        }
        }
				
        String[] res = WeatherConversions.sunTimes(Double.parseDouble(ForecastActivityAlter.latitude), Double.parseDouble(ForecastActivityAlter.longitude), ForecastActivityAlter.timeZone);
        
        // sunTimes returns sunrise, sunset, day length and time remaining, in that order.
        daylength=res[2];
        dayremaining=res[3];
        sunrise=res[0];
        sunset=res[1];
        
        System.out.println("sunrise: " + sunrise);
        System.out.println("sunset: " + sunset);
		System.out.println("day length: " + daylength);
		System.out.println("dayremaining: " + dayremaining);
        
    	// Reverses the refresh listener: spinners hide and icons and summaries show.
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
    	// The sky code indexes weatherIcons directly; an index outside it throws
    	// ArrayIndexOutOfBoundsException, caught without a trace.
    	this.activity.currentIcon.setImageResource(this.activity.weatherIcons[Integer.parseInt(this.activity.skyCode)]);
    	this.activity.currentText.setText(this.activity.location + "\n" + this.activity.skyText + " " + this.activity.temperature +"°");
    	this.activity.detailsText.setText("Feels: " + this.activity.feelsLike + "°" + " Humidity: " + this.activity.humidity + "%" + "\n" + "Wind: " + this.activity.wind );
    	this.activity.sunText.setText("Sunrise: " + sunrise + "\n" + "Sunset: " + sunset);
    	this.activity.dayLengthText.setText(dayNight + " " + "Length: " + daylength + "\n" + "Hours Left: " + dayremaining);
    	
    	this.activity.day1Name.setText(shortdayname5);
    	this.activity.day1Summary.setText(precip5 + "" + "% " + "p" + "\n" + skytext5);
    	this.activity.day1High.setText(high5 + "°" + " ");
    	this.activity.day1Low.setText(low5 + "°");
    	// Empty or null day codes fall back to "44" before parsing, so parseInt gets a number.
    	if (skycode5 == null || skycode5.equals("")) skycode5 = "44";
    	this.activity.day1Icon.setImageResource(this.activity.weatherIcons[Integer.parseInt(skycode5)]);
        
        this.activity.day2Name.setText(shortdayname6);
        this.activity.day2Summary.setText(precip6 + "" + "% " + "p" + "\n" + skytext6);
        this.activity.day2High.setText(high6 + "°" + " ");
        this.activity.day2Low.setText(low6 + "°");
    	if (skycode6 == null || skycode6.equals("")) skycode6 = "44";
    	this.activity.day2Icon.setImageResource(this.activity.weatherIcons[Integer.parseInt(skycode6)]);
    	
    	this.activity.day3Name.setText(shortdayname7);
    	this.activity.day3Summary.setText(precip7 + "" + "% " + "p" + "\n" + skytext7);
    	this.activity.day3High.setText(high7 + "°" + " ");
    	this.activity.day3Low.setText(low7 + "°");
    	if (skycode7 == null || skycode7.equals("")) skycode7 = "44";
    	this.activity.day3Icon.setImageResource(this.activity.weatherIcons[Integer.parseInt(skycode7)]);
    	
    	this.activity.day4Name.setText(shortdayname8);
    	this.activity.day4Summary.setText(precip8 + "" + "% " + "p" + "\n" + skytext8);
    	this.activity.day4High.setText(high8 + "°" + " ");
    	this.activity.day4Low.setText(low8 + "°");
    	if (skycode8 == null || skycode8.equals("")) skycode8 = "44";
    	this.activity.day4Icon.setImageResource(this.activity.weatherIcons[Integer.parseInt(skycode8)]);
    	
    	 // Order is positional: current conditions, then day1 to day4 as low, high, code, text,
    	 // date, precip, name, then today's low and high, then latitude, longitude and time zone.
    	 String[] weatherValues = { this.activity.temperature, this.activity.skyCode, this.activity.skyText, this.activity.humidity, this.activity.wind, this.activity.location, this.activity.feelsLike, low5, high5, skycode5, skytext5, date5, precip5, shortdayname5, low6, high6, skycode6, skytext6, date6, precip6, shortdayname6, low7, high7, skycode7, skytext7, date7, precip7, shortdayname7, low8, high8, skycode8, skytext8, date8, precip8, shortdayname8, low9, high9, ForecastActivityAlter.latitude, ForecastActivityAlter.longitude, ForecastActivityAlter.timeZone };
    	 // Values are stored before refresh so the refresh sees them.
    	 CountdownService.storeValues(weatherValues);
    	 CountdownService.refresh();
    	
    	// Asks the widget service to run "update" for this widget id; a cancelled intent is only
    	// logged.
    	PendingIntent pi = CountdownWidget.buildServiceIntent(this.activity.getBaseContext(), "update", this.activity.widgetId);
        try {
    		pi.send();
    	} catch (PendingIntent.CanceledException e) {
    		e.printStackTrace();
    	}
        
       } catch (ArrayIndexOutOfBoundsException ex) {
       } catch (IndexOutOfBoundsException ex) {
           ex.printStackTrace();
       }
	}
}

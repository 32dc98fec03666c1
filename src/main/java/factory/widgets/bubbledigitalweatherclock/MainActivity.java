/*
 * Fetches weather for a location code and degree unit from an XML feed and flattens it into a
 * fixed array of 40 strings. fetchWeather pull-parses the response: the attributes of the weather
 * and current elements go into static fields, and each forecast element becomes a map appended to
 * forecasts. After parsing, a missing or 44 sky code is replaced from
 * MainActivity_google.loadWeather using the parsed location name. When autoIcons is 1, the code
 * and text are switched to their day or night form through WeatherConversions. Results pass
 * through static fields, so an element absent from a new response leaves its fields at their
 * earlier values.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends Activity {

	/**
	 * One map per forecast element in document order; replaced with a new list at the start of
	 * every call.
	 */
	static List forecasts;
	/**
	 * Set from the weather element; locationName also keys the fallback lookup, and lat, long and
	 * timezone feed the day/night check.
	 */
	private static String locationName;
	private static String latitude;
	private static String longitude;
	private static String timeZone;
	/**
	 * Set from the current element; skyCode and skyText may later be replaced by the fallback and
	 * by the day/night conversion.
	 */
	private static String temperature;
	private static String skyCode;
	private static String skyText;
	private static String humidity; 
	private static String windDisplay;
	private static String feelsLike;


	/**
	 * tempUom goes into the query as the degree type; autoIcons equal to 1 turns on the day/night
	 * conversion, and any other value leaves the codes as parsed. Network and parse failures
	 * surface as RuntimeException.
	 */
	public static String[] fetchWeather(String zip,String tempUom,long autoIcons){
		
		forecasts =  new ArrayList();
		
		InputStream stream = null;
	   
	    try {
	      // zip and tempUom are appended as they are, with no URL encoding.
	      URL url = new URL("http://weather.msn.com/data.aspx?wealocations=wc:"
	    		                        +zip+"&weadegreetype="+tempUom);
	      stream = url.openStream();
	      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	      factory.setNamespaceAware(true);
	      XmlPullParser parser = factory.newPullParser();
	      parser.setInput(stream, "UTF-8");
	      
	      int eventType = parser.getEventType();
          boolean done = false;
          
          while (eventType != XmlPullParser.END_DOCUMENT && !done){
        	  
              String name = null;
              
              switch (eventType){
              	  case XmlPullParser.START_DOCUMENT:
              		    break;
                  case XmlPullParser.END_DOCUMENT:
                          done = true;
                          break;
                  case XmlPullParser.START_TAG:
                          name = parser.getName();
                               
                          // If the response holds several weather elements, the attributes of the
                          // last one win.
                          if ("weather".equals(name)){
                                locationName = parser.getAttributeValue(null,"weatherlocationname");
                                                            
                              latitude = parser.getAttributeValue(null,"lat");
                              longitude = parser.getAttributeValue(null,"long");
                              timeZone = parser.getAttributeValue(null,"timezone");                                     
                          }
                    
                          if ("current".equals(name)){
                                 temperature = parser.getAttributeValue(null, "temperature");
                                 skyCode = parser.getAttributeValue(null, "skycode");
                                 skyText = parser.getAttributeValue(null, "skytext");
                                 humidity = parser.getAttributeValue(null, "humidity");
                                 windDisplay = parser.getAttributeValue(null, "winddisplay");
                                 feelsLike = parser.getAttributeValue(null, "feelslike");
                                                                    
                          }
                          else if ("forecast".equals(name)){
                                 // Stores the attributes under fixed keys; the day attribute is
                                 // kept under shortday, which the code below reads.
                                 Map forecast = new HashMap();
                                 forecast.put("low", parser.getAttributeValue(null, "low"));
                                 forecast.put("high", parser.getAttributeValue(null, "high"));
                                 forecast.put("skycodeday", parser.getAttributeValue(null, "skycodeday"));
                                 forecast.put("skytextday", parser.getAttributeValue(null, "skytextday"));
                                 forecast.put("date", parser.getAttributeValue(null, "date"));
                                 forecast.put("precip", parser.getAttributeValue(null, "precip"));
                                 forecast.put("shortday", parser.getAttributeValue(null, "day"));
                                                                                                 
                                 forecasts.add(forecast);  
                         }
                         break;	
              }
              
             // Moves to the next event; without it the loop would keep seeing the same event and
             // never end.
             eventType = parser.next(); // important!!!
           }
	    
	      
	    } catch (IOException e) {
	      // Network and parse failures become unchecked exceptions; the finally block still closes
	      // the stream.
	      throw new RuntimeException(e);
	    } catch (XmlPullParserException e) {
	      throw new RuntimeException(e);
	    } finally {
	      try {
	        if (stream != null) {
	          stream.close();
	        }
	      } catch (Exception ee) {
	        ee.printStackTrace();
	      }
	    }
	    
	    	    
	    //Construct the return array
	    
	    Map forecast = (Map)forecasts.get(0);
	    // The first forecast element counts as today and supplies only its low and high.
	    String todayLow = (String)forecast.get("low");
	    String todayHigh = (String)forecast.get("high");
	    // Here we have today's weather.  The rest of the results  
	    // are the forecasts for the next four days.
	    
	    forecast = (Map)forecasts.get(1);
	    // Forecast elements 1 to 4 give day1 to day4, so the response must hold at least five of
	    // them, otherwise get throws IndexOutOfBoundsException.
	    String day1Low = (String)forecast.get("low");
	    String day1High = (String)forecast.get("high");
	    String day1Code = (String)forecast.get("skycodeday");
	    String day1Text = (String)forecast.get("skytextday");
	    String day1Date = (String)forecast.get("date");
	    String day1Precip = (String)forecast.get("precip");
	    String day1Short = (String)forecast.get("shortday");
	    
	    forecast = (Map)forecasts.get(2);
	    String day2Low = (String)forecast.get("low");
	    String day2High = (String)forecast.get("high");
	    String day2Code = (String)forecast.get("skycodeday");
	    String day2Text = (String)forecast.get("skytextday");
	    String day2Date = (String)forecast.get("date");
	    String day2Precip = (String)forecast.get("precip");
	    String day2Short = (String)forecast.get("shortday");
	    
	    forecast = (Map)forecasts.get(3);
	    String day3Low = (String)forecast.get("low");
	    String day3High = (String)forecast.get("high");
	    String day3Code = (String)forecast.get("skycodeday");
	    String day3Text = (String)forecast.get("skytextday");
	    String day3Date = (String)forecast.get("date");
	    String day3Precip = (String)forecast.get("precip");
	    String day3Short = (String)forecast.get("shortday");
		    
	    forecast = (Map)forecasts.get(4);
	    String day4Low = (String)forecast.get("low");
	    String day4High = (String)forecast.get("high");
	    String day4Code = (String)forecast.get("skycodeday");
	    String day4Text = (String)forecast.get("skytextday");
	    String day4Date = (String)forecast.get("date");
	    String day4Precip = (String)forecast.get("precip");
	    String day4Short = (String)forecast.get("shortday");	
			  
	    // Sky code 44, or none, means no data, so code and text come from the fallback lookup by
	    // location name instead.
	    if (skyCode == null || skyCode.equals("44")){
	    	
	    	//No data from MSN, so refer to google
	    	
	    	String[] returnedData = MainActivity_google.loadWeather(locationName);
	    	
	    	// The fallback returns its sky code at index 0 and its condition text at index 1, and
	    	// both replace the parsed values.
	    	skyCode = returnedData[0];
	    	skyText = returnedData[1];
	    
	    }
	    
	    
	    //Check for Day/Night Icons
	    
	    if (autoIcons == 1){
	    	
	        // Needs lat and long attributes on the weather element; parseDouble rejects a null or
	        // non-numeric value with an exception.
	        Double lat = Double.parseDouble(latitude);
	        Double lng = Double.parseDouble(longitude);
	        
	        // A result of 0 selects the night conversion and 1 the day one; any other result
	        // leaves code and text unchanged.
	        int numDay = WeatherConversions.dayOrNight(lat, lng,timeZone);
	        
	        if (numDay == 0){
	        	
	        	skyCode = Integer.toString(WeatherConversions.toNightSkyCode(Integer.parseInt(skyCode)));
	        	// The (?i) flag makes the match case-insensitive, so Mostly Sunny becomes Mostly
	        	// Clear and SUNNY becomes Clear.
	        	skyText = skyText.replaceAll("(?i)Sunny", "Clear");	        
	        	
	        }

	        if (numDay == 1){
	        	
	        	// The day branch mirrors this: the code goes through toDaySkyCode, and Clear in
	        	// any case becomes Sunny.
	        	skyCode = Integer.toString(WeatherConversions.toDaySkyCode(Integer.parseInt(skyCode)));
	        	skyText = skyText.replaceAll("(?i)Clear", "Sunny");	        	
	        	
	        }
	        	      
	    }
	    
	    
	    // Layout: 0 temperature, 1 sky code, 2 sky text, 3 humidity, 4 wind, 5 location, 6
	    // feels-like. Indexes 7 to 13, 14 to 20, 21 to 27 and 28 to 34 hold days 1 to 4, each as
	    // low, high, code, text, date, precip and short day. Indexes 35 and 36 hold today's low
	    // and high, and 37 to 39 hold latitude, longitude and time zone.
	    String[] result = {temperature,skyCode,skyText,humidity,windDisplay,locationName,feelsLike,
	    		day1Low,day1High,day1Code,day1Text,day1Date,day1Precip,day1Short,
	    		day2Low,day2High,day2Code,day2Text,day2Date,day2Precip,day2Short,
	    		day3Low,day3High,day3Code,day3Text,day3Date,day3Precip,day3Short,
	    		day4Low,day4High,day4Code,day4Text,day4Date,day4Precip,day4Short,
	    		todayLow,todayHigh,
	    		latitude,longitude,timeZone};
	    
	    return result;
	      
	
	}
	
	
	
}

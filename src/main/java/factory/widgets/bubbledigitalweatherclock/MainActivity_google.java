/*
 * Looks up current conditions for a place name from a second XML weather feed and reduces them to
 * a sky code and a condition text. loadWeather splits the name at its comma into city and region,
 * builds the query and pull-parses the reply. It collects the data attribute of each condition
 * element and each icon's file name without path or extension; temp_f and temp_c values go to
 * static fields. The first icon name is then matched against two naming families, weather_*-40 and
 * plain names, to a numeric code string. MainActivity.fetchWeather calls it when its own sky code
 * is missing or 44.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity_google extends Activity { 

	private static ArrayList conditions =  new ArrayList();
	private static ArrayList iconNames =  new ArrayList();
	private static String tempF;
	private static String tempC;
	
	/**
	 * city must contain a comma: the part before it is the city and the part after it the region,
	 * so "Springfield, IL" gives Springfield and IL; without a comma, citystate[1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static String[] loadWeather(String city) {
		// Reset on every call so index 0 is this lookup's first icon and condition.
		conditions = new ArrayList();
		iconNames = new ArrayList();
		     
		InputStream stream = null;
		
	    try {
	    	
	    	String[] citystate = city.split(",");
	    	
	    	// Spaces in the city become + and spaces in the region are dropped, so "New York, NY"
	    	// yields New+York and NY.
	    	String newcity = citystate[0].replaceAll(" ", "+");
	    	String newstate = citystate[1].replace(" ","");
	    	
	    	// Only a region exactly three characters long after removing spaces goes through
	    	// WeatherConversions.abbreviateRegion; two-letter regions pass unchanged.
	    	if (newstate.length() == 3){
	    		
	    		newstate = WeatherConversions.abbreviateRegion(newstate);
	    	    		
	    	}
	    	
	    	URL url = new URL("http://www.google.com/ig/api?weather="+newcity+","+newstate);
	      
	    	stream = url.openStream();
	      
	    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    	factory.setNamespaceAware(true);
	    	XmlPullParser parser = factory.newPullParser();
	    	parser.setInput(stream, "UTF-8");

	    	int eventType = parser.getEventType();
	    	boolean done = false;
	    	while (eventType != XmlPullParser.END_DOCUMENT && !done) {
	    		String name = null;
	    		
	    		switch (eventType) {
	    		case XmlPullParser.START_DOCUMENT:
	    			break;
	    		case XmlPullParser.END_DOCUMENT:
	    			done = true;
	    			break;
	    		case XmlPullParser.START_TAG:
	    			name = parser.getName();

	    			// Every condition element is kept in order, but only the first is returned.
	    			if ("condition".equals(name)) {            	
		            	
	    				conditions.add(parser.getAttributeValue(null, "data"));
            	
	    			}
	    			
	    			if ("temp_f".equals(name)) {            	
	            	
	    				tempF = parser.getAttributeValue(null, "data");
           	
	    			}
	    			
	    			if ("temp_c".equals(name)) {            	
	    	            	
	    				
	    				tempC = parser.getAttributeValue(null, "data");
	           	
	    			}
	    			
	    			
	    			if ("icon".equals(name)) {
		            	
	    				String icon = parser.getAttributeValue(null, "data");
	    				// Keeps the text between the last slash and the last dot, so a/b/rain.gif
	    				// gives rain; the value needs a dot after its last slash, or substring
	    				// throws.
	    				String justIcon = icon.substring(icon.lastIndexOf('/')+1, icon.lastIndexOf('.'));
		            			
	    				iconNames.add(justIcon);
	            	
	    			}

	    		}
	    		eventType = parser.next(); // important!!!
	    	}

	    } catch (IOException e) {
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
	    
	    // Map the icon name onto a weather sky code (44 = not available)
	    String finalIcon;
	    
    	
    	// Only the first icon is mapped, so the reply must contain at least one icon element.
    	// Matching is exact and case-sensitive, and names can share a code: weather_cloudy-40,
    	// weather_overcast-40 and cloudy all give 26.
    	finalIcon = (String) iconNames.get(0);
    	
    	if (finalIcon.equals("weather_cloudy-40"))
    	{
    		finalIcon = "26";
    	} 
    	else if (finalIcon.equals("weather_drizzle-40"))
    	{
    		finalIcon = "11";
    	}
    	else if (finalIcon.equals("weather_dust-40"))
    	{
    		finalIcon = "19";
    	}
    	else if (finalIcon.equals("weather_fog-40"))
    	{
    		finalIcon = "20";
    	}
    	else if (finalIcon.equals("weather_haze-40"))
    	{
    		finalIcon = "21";
    	}
    	else if (finalIcon.equals("weather_heavyrain-40"))
    	{
    		finalIcon = "40";
    	}
    	else if (finalIcon.equals("weather_heavysnow-40"))
    	{
    		finalIcon = "42";
    	}
    	else if (finalIcon.equals("weather_icy-40"))
    	{
    		finalIcon = "25";
    	}
    	else if (finalIcon.equals("weather_mostlycloudy-40"))
    	{
    		finalIcon = "28";
    	}
    	else if (finalIcon.equals("weather_overcast-40"))
    	{
    		finalIcon = "26";
    	}
    	else if (finalIcon.equals("weather_partlycloudy-40"))
    	{
    		finalIcon = "30";
    	}
    	else if (finalIcon.equals("weather_rain-40"))
    	{
    		finalIcon = "12";
    	}
    	else if (finalIcon.equals("weather_rainsnow-40"))
    	{
    		finalIcon = "7";
    	}
    	else if (finalIcon.equals("weather_scatteredshowers-40"))
    	{
    		finalIcon = "39";
    	}
    	else if (finalIcon.equals("weather_scatteredthunderstorms-40"))
    	{
    		finalIcon = "38";
    	}
    	else if (finalIcon.equals("weather_sleet-40"))
    	{
    		finalIcon = "10";
    	}
    	else if (finalIcon.equals("weather_smoke-40"))
    	{
    		finalIcon = "22";
    	}	    	
    	else if (finalIcon.equals("weather_snow-40"))
    	{
    		finalIcon = "14";
    	}
    	else if (finalIcon.equals("weather_snowflurries-40"))
    	{
    		finalIcon = "13";
    	}
    	else if (finalIcon.equals("weather_sunny-40"))
    	{
    		finalIcon = "32";
    	}
    	else if (finalIcon.equals("weather_thunderstorms-40"))
    	{
    		finalIcon = "0"; 		
    	}
    	else if (finalIcon.equals("weather_windy-40"))
    	{
    		finalIcon = "24";
    	}

    	
    	else if (finalIcon.equals("chance_of_rain"))
    	{
    		// Plain names, without the weather_ prefix and -40 suffix, are checked only after
    		// every prefixed name has failed to match.
    		finalIcon = "39";
    	}
    	else if (finalIcon.equals("chance_of_snow"))
    	{
    		finalIcon = "41";
    	}
    	else if (finalIcon.equals("chance_of_storm"))
    	{
    		finalIcon = "39";
    	}
    	else if (finalIcon.equals("chance_of_tstorm"))
    	{
    		finalIcon = "38";
    	}
    	else if (finalIcon.equals("cloudy"))
    	{
    		finalIcon = "26";
    	}
    	else if (finalIcon.equals("dust"))
    	{
    		finalIcon = "19";
    	}
    	else if (finalIcon.equals("flurries"))
    	{
    		finalIcon = "13";
    	}
    	else if (finalIcon.equals("fog"))
    	{
    		finalIcon = "20";
    	}
    	else if (finalIcon.equals("haze"))
    	{
    		finalIcon = "21";
    	}
    	
    	else if (finalIcon.equals("icy"))
    	{
    		finalIcon = "8";
    	}
    	else if (finalIcon.equals("mist"))
    	{
    		finalIcon = "11";
    	}
    	else if (finalIcon.equals("mostly_cloudy"))
    	{
    		finalIcon = "28";
    	}
    	else if (finalIcon.equals("mostly_sunny"))
    	{
    		finalIcon = "34";
    	}
    	else if (finalIcon.equals("partly_cloudy"))
    	{
    		finalIcon = "30";
    	}
    	else if (finalIcon.equals("rain"))
    	{
    		finalIcon = "12";
    	}
    	else if (finalIcon.equals("sleet"))
    	{
    		finalIcon = "5";
    	}
    	else if (finalIcon.equals("smoke"))
    	{
    		finalIcon = "22";
    	}	    	
    	else if (finalIcon.equals("snow"))
    	{
    		finalIcon = "14";
    	}  
    	else if (finalIcon.equals("storm"))
    	{
    		finalIcon = "0";
    	}
    	else if (finalIcon.equals("sunny"))
    	{
    		finalIcon = "32";
    	}
    	else if (finalIcon.equals("thunderstorm"))
    	{
    		finalIcon = "0";    		
    	}
    	else
    	{
    		// Any name not listed above, including a listed name in a different case, ends as 44.
    		finalIcon = "44";
    	}
    	
    // Returns the code first and the first condition text second; the reply must contain at least
    // one condition element.
    return new String[]{finalIcon,(String) conditions.get(0)};
	
    
	}	
}

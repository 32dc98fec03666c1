/*
 * Reads the search text, shows a progress dialog and starts a thread that fetches and parses the
 * result. The thread appends matches to the static foundLocations list and then signals the
 * activity's handler. The handler closes the dialog, so the message is sent whether the search
 * succeeded or not.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Asks the weather service for the places whose names hold the search text, off the UI thread,
 * then messages the activity's handler.
 */
final class SearchClickListener implements View.OnClickListener {
  private FindWeatherLocation activity;

  SearchClickListener(FindWeatherLocation act) {
    activity = act;
  }

  @Override
  public final void onClick(View v) {
    final String text = activity.locationInput.getText().toString().trim();
    // Blank or all-space input is refused before any dialog or thread exists.
    if (text.length() == 0) {
      Toast.makeText(activity, "Type a place to search for", Toast.LENGTH_SHORT).show();
      return;
    }
    // Assigned before the thread starts, so the handler always finds the dialog it must dismiss.
    activity.progressDialog = ProgressDialog.show(activity, "", "Searching...", true);
    new Thread() {
      public void run() {
        search(text);
        activity.handler.sendEmptyMessage(0);
      }
    }.start();
  }

  /** Adds "wc:CODE Name, Region" to foundLocations for each place found. */
  private static void search(String text) {
    InputStream stream = null;
    try {
      // URLEncoder turns a search such as "new york" into "new+york".
      URL url = new URL("http://weather.msn.com/find.aspx?outputview=search&weasearchstr="
          + URLEncoder.encode(text, "UTF-8"));
      stream = url.openStream();
      XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
      parser.setInput(stream, "UTF-8");
      for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
        // Every weather element adds one entry: the code, then a space, then the name.
        // LocationItemListener splits these at the first space.
        if (eventType == XmlPullParser.START_TAG && "weather".equals(parser.getName())) {
          FindWeatherLocation.foundLocations.add(parser.getAttributeValue(null, "weatherlocationcode") + " "
              + parser.getAttributeValue(null, "weatherlocationname"));
        }
      }
    } catch (IOException e) {
      // Read and parse errors are only logged, and entries added before the failure stay in the
      // list.
      e.printStackTrace();
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } finally {
      try {
        if (stream != null) {
          stream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}

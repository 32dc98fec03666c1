/*
 * Receives the search thread's done signal and, on the main thread, closes the progress dialog and
 * then shows either a toast or the location picker.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Takes the search thread's message on the UI thread: closes the progress dialog and offers the
 * places found.
 */
final class LocationHandler extends Handler {
  private FindWeatherLocation activity;

  LocationHandler(FindWeatherLocation act) {
    // The main looper makes handleMessage run on the UI thread, even though the search thread is
    // the one that sends the message.
    super(Looper.getMainLooper());
    activity = act;
  }

  @Override
  public final void handleMessage(Message msg) {
    activity.progressDialog.dismiss();
    if (FindWeatherLocation.foundLocations.isEmpty()) {
      Toast.makeText(activity, "No location found", Toast.LENGTH_SHORT).show();
    } else {
      activity.showLocationPicker();
    }
  }
}

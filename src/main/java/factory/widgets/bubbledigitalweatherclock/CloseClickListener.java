/*
 * Reads the state a FindWeatherLocation holds (its pending code, name field and widget id) and
 * writes it to the shared "prefs" store before finishing.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Keeps the picked place as the widget's weather location, when one was picked, and closes the
 * screen.
 */
final class CloseClickListener implements View.OnClickListener {
  private FindWeatherLocation activity;

  CloseClickListener(FindWeatherLocation act) {
    activity = act;
  }

  @Override
  public final void onClick(View v) {
    // A null pendingCode means nothing was picked, so the stored name and code stay as they were.
    // Both keys end in the widget id, the same weatherCode key CountdownService.fetchIfDue reads.
    if (activity.pendingCode != null) {
      SharedPreferences.Editor editor = activity.getSharedPreferences("prefs", 0).edit();
      editor.putString("weatherName" + activity.widgetId, activity.locationNameText.getText().toString());
      editor.putString("weatherCode" + activity.widgetId, activity.pendingCode);
      editor.commit();
    }
    activity.finish();
  }
}

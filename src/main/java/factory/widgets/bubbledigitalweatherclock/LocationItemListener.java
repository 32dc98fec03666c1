/*
 * Splits the tapped picker entry into its code and its name, shows both, and stores the code on
 * the activity.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.DialogInterface;

/**
 * Shows the picked place's name and code and keeps the code until the screen closes.
 */
final class LocationItemListener implements DialogInterface.OnClickListener {
  private FindWeatherLocation activity;
  /** Entries "CODE Name, Region" */
  private final String[] items;

  LocationItemListener(FindWeatherLocation act, String[] items) {
    activity = act;
    this.items = items;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Entries are split at the first space, so "USUT0225 Salt Lake City, UT" gives code "USUT0225"
    // and name "Salt Lake City, UT"; an entry without a space makes substring throw.
    int space = items[which].indexOf(' ');
    activity.pendingCode = items[which].substring(0, space);
    activity.locationCodeText.setText(activity.pendingCode);
    activity.locationNameText.setText(items[which].substring(space + 1));
  }
}

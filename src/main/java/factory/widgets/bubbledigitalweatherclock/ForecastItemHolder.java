/*
 * Holds the summary, detail and icon views of one forecast row.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.widget.ImageView;
import android.widget.TextView;

public final class ForecastItemHolder {
	TextView summary;
	TextView detail;
	ImageView icon;
}

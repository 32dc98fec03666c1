package factory.widgets.bubbledigitalweatherclock;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a list row's label and icon views so they can be looked up once per row; both stay null
 * until set.
 */
public final class RowHolder {
	public TextView label = null;
	public ImageView icon = null;
}

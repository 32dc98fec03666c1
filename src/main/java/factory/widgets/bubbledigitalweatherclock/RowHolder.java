package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a list row's label and icon views so they can be looked up once per row; both stay null
 * until set.
 */
public final class RowHolder {
	public TextView label = null;
	public ImageView icon = null;

	/**
	 * The row to reuse, or a new row of res/layout/row whose holder is its tag.
	 */
	static View rowFor(Activity activity, View convertView, ViewGroup parent) {
		if (convertView != null) return convertView;
		View row = activity.getLayoutInflater().inflate(R.layout.row, parent, false);
		RowHolder holder = new RowHolder();
		holder.label = (TextView) row.findViewById(R.id.label);
		holder.icon = (ImageView) row.findViewById(R.id.icon);
		row.setTag(holder);
		return row;
	}
}

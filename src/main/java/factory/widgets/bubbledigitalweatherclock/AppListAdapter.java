/*
 * Turns a list of resolved activities into list rows, each showing the activity's label and icon
 * loaded through the given PackageManager. Rows use res/layout/row and are reused when the list
 * hands one back.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class AppListAdapter extends ArrayAdapter<ResolveInfo> {
	private AppLauncherMins activity;
	private PackageManager packageManager = null;

	AppListAdapter(AppLauncherMins activity, PackageManager packageManager, List<ResolveInfo> list) {
		super(activity, R.layout.row, list);
		this.activity = activity;
		this.packageManager = packageManager;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		// A null convertView means there is no row to reuse, so one is inflated; passing parent
		// with false applies its layout params without attaching the row.
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.row, parent, false);
		}

		TextView textView = (TextView) row.findViewById(R.id.label);
		textView.setText(getItem(position).loadLabel(packageManager));
		
		ImageView imageView = (ImageView) row.findViewById(R.id.icon);
		imageView.setImageDrawable(getItem(position).loadIcon(packageManager));
		
		return row;
	}
}

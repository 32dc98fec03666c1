/*
 * Adapter for the list of installed skins. Each row reuses a RowHolder and decodes its image
 * straight from external storage on every getView call.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Lists the installed skins, each row showing the skin's name and a small copy of its image.
 */
final class SkinItemAdapter extends ArrayAdapter<String> {
	private ShowSkins activity;
	private String[] paths;

	SkinItemAdapter(ShowSkins activity, String[] names, String[] tags, String[] paths) {
		super(activity, R.layout.row, names);
		this.activity = activity;
		this.paths = paths;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on the row's tag being its RowHolder.
		View row = RowHolder.rowFor(activity, convertView, parent);
		RowHolder holder = (RowHolder) row.getTag();

		holder.label.setText(getItem(position));
		// paths holds file names in the large skins folder; an undecodable file gives no icon.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 keeps every fourth pixel in each direction, so an 800x480 image
		// decodes at 200x120.
		options.inSampleSize = 4;
		holder.icon.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
				+ "/factory.widgets.skins/large/" + paths[position], options));

		return row;
	}
}

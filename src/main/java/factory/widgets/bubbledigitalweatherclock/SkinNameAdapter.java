/*
 * Adapter for the skins on the server. The label comes from the URL alone, and each thumbnail is
 * handed to one ImageLoader that all rows share.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Lists the skins on the server by the names in their URLs, with thumbnails loaded in the
 * background.
 */
final class SkinNameAdapter extends ArrayAdapter<String> {
	private LazyLoadMainActivity activity;
	final ImageLoader imageLoader;
	/** The image loader's thread, which onDestroy interrupts. */
	final PhotoLoader loadTask;

	SkinNameAdapter(LazyLoadMainActivity activity, String[] urls) {
		super(activity, R.layout.row, urls);
		this.activity = activity;
		imageLoader = new ImageLoader(activity);
		// The same thread object the loader created, kept here so the activity can reach it.
		loadTask = imageLoader.photoLoader;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = RowHolder.rowFor(activity, convertView, parent);
		RowHolder holder = (RowHolder) row.getTag();

		// "http://host/skins/Blue_Glass.png" is shown as "Blue Glass".
		String url = getItem(position);
		String name = url.substring(url.lastIndexOf('/') + 1);
		// The dot test needs a position above zero, so ".png" keeps its name and a name with no
		// dot is kept whole.
		if (name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
		holder.label.setText(name.replace('_', ' '));

		// The tag tells the loader which URL the view waits for when the row is reused.
		holder.icon.setTag(url);
		imageLoader.displayImage(url, holder.icon);

		return row;
	}
}

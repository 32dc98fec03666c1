package factory.widgets.bubbledigitalweatherclock;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into its image view, or the stub drawable when loading gave no bitmap.
 */
final class BitmapDisplayRunnable implements Runnable {
	private Bitmap bitmap;
	private ImageView view;
	private ImageLoader loader;

	public BitmapDisplayRunnable(ImageLoader loader, Bitmap b, ImageView p) {
		this.loader = loader;

		bitmap = b;
		view = p;
	}

	@Override
	public final void run() {
		// A null bitmap means loading failed, so the stub image takes its place.
		if (bitmap != null) view.setImageBitmap(bitmap);
		else view.setImageResource(R.drawable.stub);
	}
}

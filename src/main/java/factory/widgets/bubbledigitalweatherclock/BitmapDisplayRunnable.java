package factory.widgets.bubbledigitalweatherclock;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a bitmap into an ImageView, or the stub drawable when the bitmap is null; since it touches
 * a view it must run on the UI thread.
 */
final class BitmapDisplayRunnable implements Runnable {
	private Bitmap bitmap;
	private ImageView view;
	private ImageLoader loader;

	public BitmapDisplayRunnable(ImageLoader loader, Bitmap bitmap, ImageView view) {
		this.loader = loader;

		this.bitmap = bitmap;
		this.view = view;
	}

	@Override
	public final void run() {
		if (bitmap != null) view.setImageBitmap(bitmap);
		else view.setImageResource(R.drawable.stub);
	}
}

/*
 * Immutable pair read by the loader thread; the loader argument is not stored.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.widget.ImageView;

/**
 * One image to load: its URL and the view waiting for it.
 */
final class PhotoRequest {
	final String url;
	final ImageView imageView;

	PhotoRequest(ImageLoader loader, String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;
	}
}

/*
 * Worker thread used by one ImageLoader. It blocks on the queue's stack, takes the newest request,
 * loads the bitmap, caches it and posts it to the UI thread.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Takes requests off the queue, loads and caches each bitmap, and shows it on the UI thread if
 * its view still waits for that URL. Ends when interrupted.
 */
final class PhotoLoader extends Thread {
	/** This thread, as LazyLoadMainActivity.onDestroy reaches it through the adapter's loadTask. */
	final Thread thread = this;
	private ImageLoader loader;

	PhotoLoader(ImageLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public final void run() {
		try {
			while (!isInterrupted()) {
				PhotoRequest request;
				// wait releases the stack's lock until something notifies on it. The loop checks
				// again for emptiness after each wake, and an interrupt while waiting ends run
				// through the catch.
				synchronized (loader.photoQueue.queue) {
					while (loader.photoQueue.queue.isEmpty()) loader.photoQueue.queue.wait();
					request = loader.photoQueue.queue.pop();
				}
				Bitmap bmp = loader.getBitmap(request.url);
				// A null bitmap is not cached, but it is still passed to the display runnable.
				if (bmp != null) loader.cache.put(request.url, bmp);
				// The adapter tags each view with the URL it shows now.
				if (request.url.equals(request.imageView.getTag())) {
					((Activity) request.imageView.getContext())
							.runOnUiThread(new BitmapDisplayRunnable(loader, bmp, request.imageView));
				}
			}
		} catch (InterruptedException e) {}
	}
}

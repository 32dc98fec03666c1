/*
 * Stack of pending requests; both the loader thread and cancelPhoto lock its monitor.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.widget.ImageView;

import java.util.Stack;

/**
 * The loads waiting for the loader thread, newest on top.
 */
final class PhotoQueue {
	final Stack<PhotoRequest> queue = new Stack<PhotoRequest>();

	PhotoQueue(ImageLoader loader) {
	}

	/**
	 * Drops every waiting request for the view.
	 */
	void cancelPhoto(ImageView image) {
		synchronized (queue) {
			// Walks from the top index down, so removing an entry never shifts one not yet
			// checked; views are matched by identity.
			for (int i = queue.size() - 1; i >= 0; i--) {
				if (queue.get(i).imageView == image) queue.remove(i);
			}
		}
	}
}

/*
 * Loads images from URLs into ImageViews through a memory map, a disk cache of files and a
 * background loader thread. displayImage serves a memory hit at once; otherwise it queues a
 * request, wakes or starts PhotoLoader, and shows the stub until the image arrives. getBitmap
 * tries the disk file first and downloads on a miss, and decodeFile shrinks each image toward 70
 * px.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

public final class ImageLoader {
	HashMap cache = new HashMap();
    PhotoQueue photoQueue = new PhotoQueue(this);
    PhotoLoader photoLoader = new PhotoLoader(this);
    private File cacheDir;
    private int stubResId = R.drawable.stub;

    public ImageLoader(Context context){
		photoLoader.setPriority(Thread.NORM_PRIORITY-1);

        //Make background threads low priority, to avoid affecting UI performance
		String state = Environment.getExternalStorageState();
		// Files go to a "LazyList" folder on mounted external storage, else to the app's own cache
		// directory.
		if (state.equals(Environment.MEDIA_MOUNTED)) cacheDir = new File(Environment.getExternalStorageDirectory(),"LazyList");
		else cacheDir = context.getCacheDir();

		if (!cacheDir.exists()) cacheDir.mkdirs();
    }

    private static Bitmap decodeFile(File f) {
    	Bitmap bitmap = null;

		// A missing or unreadable file throws inside this try and yields null, which getBitmap
		// treats as a cache miss.
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// This first pass reads only width and height, without allocating pixels, to pick the
			// sample size.
			bounds.inJustDecodeBounds = true;
	    	FileInputStream stream1 = new FileInputStream(f);
	    	BitmapFactory.decodeStream(stream1, null, bounds);
	    	stream1.close();

			int outputWidth = 70;
			int outputHeight = 70;
			int width = bounds.outWidth;
			int height = bounds.outHeight;
			int sampleSize = 1;

	        // Halves until another halving would drop under 70 px; e.g. 300x300 gives 150, then
	        // 75, so sampleSize is 4.
	        while (true) {
	            if (width / 2 < outputWidth || height / 2 < outputHeight) break;
	            width /= 2;
	            height /= 2;
	            sampleSize *= 2;
	        }

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
	    	FileInputStream stream2 = new FileInputStream(f);
	    	bitmap = BitmapFactory.decodeStream(stream2, null, options);
	    	stream2.close();
		} catch (IOException e) {}

		return bitmap;
    }

    final Bitmap getBitmap(String url) {
		// Cache files are named by the URL's hash code, so two URLs with equal hashes share one
		// file.
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);

		// Is the bitmap in our cache?
		Bitmap bitmap = decodeFile(f);
		if (bitmap != null) return bitmap;

		// Nope, have to download it
		try {
			InputStream is = new URL(url).openStream();
			OutputStream os = new FileOutputStream(f);
			StreamUtils.copy(is, os);
			os.close();
			is.close();
			// Decoding from the saved file rather than the stream shrinks the image the same way
			// as a cache hit; any failure returns null.
			bitmap = decodeFile(f);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		return bitmap;
	}

	public final void clearCache() {
		cache.clear();
		File[] files = cacheDir.listFiles();
		int length = files.length;

		for (int x=0; x< length; x++) files[x].delete();
    }

    public final void displayImage(String url, ImageView imageView) {
		if (cache.containsKey(url)) {
			imageView.setImageBitmap((Bitmap) cache.get(url));
		} else {
	    	// Cancelling first drops any older request for this same view, so a reused view does
	    	// not later get the wrong image.
	    	photoQueue.cancelPhoto(imageView);
		    PhotoRequest p=new PhotoRequest(this, url, imageView);
		    // The queue is changed under its own lock, and notifyAll wakes any thread waiting on
		    // it for work.
		    synchronized(photoQueue.queue){
				photoQueue.queue.push(p);
				photoQueue.queue.notifyAll();
		    }

		    //start thread if it's not started yet
			if (photoLoader.getState() == Thread.State.NEW) photoLoader.start();
			
			imageView.setImageResource(stubResId);
		}
    }
}

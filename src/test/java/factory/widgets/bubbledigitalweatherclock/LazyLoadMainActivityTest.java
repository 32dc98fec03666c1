/*
 * Tests LazyLoadMainActivity, the list of downloadable skins, against the local HTTP server, which
 * lists three skins and serves a PNG for each. Before each test, a fresh server is started and the
 * test waits for the list adapter to appear with three rows. The shared await polls a condition,
 * idling the main looper between 50 ms sleeps, and fails if the condition is still false after
 * about 10 s. The tests cover thumbnails and cache clearing, closing early, a download that
 * ShowSkins then lists, and a failed download.
 */
package factory.widgets.bubbledigitalweatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LazyLoadMainActivityTest {
	/**
	 * Thumbnail cache keys are full image URLs built on this base.
	 */
	static final String SKINS = "http://skins.example/sense-clock-skins/";
	StandInServer server;
	ActivityController<LazyLoadMainActivity> controller;
	LazyLoadMainActivity activity;

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
		// One last idle runs whatever was posted after the condition turned true, so callers see a
		// settled screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void openTheDownloadedList() throws Exception {
		server = StandInServer.startAsProxy();
		controller = Robolectric.buildActivity(LazyLoadMainActivity.class).setup();
		activity = controller.get();
		await(() -> activity.adapter != null);
		assertEquals(3, activity.adapter.getCount());
	}

	@After
	public void stop() {
		server.stop();
	}

	static String pressOkAndAwaitToast() throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The toast is the only sign the download ended, so the helper waits for one and returns
		// its text.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void showsThumbnailsClearsTheCacheAndCloses() throws Exception {
		View row = activity.skinList.getChildAt(0);
		assertEquals("Green Bubble", ((TextView) row.findViewById(R.id.label)).getText().toString());
		// The loader thread parking in WAITING is taken as the point where the queued thumbnails
		// are done. After that, the row must show the very bitmap cached under that skin's URL.
		await(() -> activity.adapter.loadTask.getState() == Thread.State.WAITING);
		assertSame(activity.adapter.imageLoader.cache.get(SKINS + "Green_Bubble.png"),
				((BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable()).getBitmap());

		// Three cache files are expected, one for each listed skin, before button1 empties both
		// the memory cache and the cache folder.
		assertEquals(3, activity.getCacheDir().list().length);
		activity.findViewById(R.id.button1).performClick();
		assertTrue(activity.adapter.imageLoader.cache.isEmpty());
		assertEquals(0, activity.getCacheDir().list().length);

		activity.findViewById(R.id.button2).performClick();
		assertTrue(activity.isFinishing());
		// Destroying the activity is expected to end the loader thread; join waits up to 5 s
		// before the check.
		controller.destroy();
		activity.adapter.loadTask.join(5000);
		assertFalse(activity.adapter.loadTask.isAlive());
	}

	@Test
	public void closesBeforeTheListHasLoaded() {
		// An executor that drops every task means the list download never runs, so the activity is
		// destroyed with no adapter yet.
		ShadowPausedAsyncTask.overrideExecutor(task -> {});
		assertTrue(Robolectric.buildActivity(LazyLoadMainActivity.class).setup().destroy().get().isDestroyed());
	}

	@Test
	public void downloadsASkinThatShowSkinsThenLists() throws Exception {
		activity.skinList.performItemClick(null, 2, 0);
		assertEquals("Downloaded Blue_Bubble.png", pressOkAndAwaitToast());
		// The installed-skins screen, built fresh, must now list the file that was just saved.
		assertEquals("Blue Bubble", ShowSkinsTest.open().getAdapter().getItem(0));
	}

	@Test
	public void aFailedDownloadSaysSoAndSavesNothing() throws Exception {
		// The listener is built directly with one URL that the server does not list, so the server
		// answers 404.
		new SkinDownloadItemClickListener(activity, new String[] {SKINS + "Missing.png"}).onItemClick(null, null, 0, 0);
		assertEquals("Download failed: Missing.png", pressOkAndAwaitToast());
		// A failed download must leave no file, not even a partial one, in the large skins folder.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "factory.widgets.skins/large/Missing.png").exists());
	}
}

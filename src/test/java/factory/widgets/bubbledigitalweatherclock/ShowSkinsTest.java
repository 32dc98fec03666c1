/*
 * Checks ShowSkins, the list of skin images kept on external storage under
 * factory.widgets.skins/large. A PNG written there must be listed with a readable name and a
 * thumbnail. Tapping it and accepting the dialog must store its path as skinchoice in the "prefs"
 * file. LazyLoadMainActivityTest reuses open() to see what a download added.
 */
package factory.widgets.bubbledigitalweatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowSkinsTest {
	static ListView open() {
		return Robolectric.buildActivity(ShowSkins.class).setup().get().findViewById(R.id.listView1);
	}

	@Test
	public void listsASkinAndAppliesIt() throws Exception {
		File skin = new File(Environment.getExternalStorageDirectory(), "factory.widgets.skins/large/Blue_Bubble.png");
		skin.getParentFile().mkdirs();
		// ImageIO writes a real, decodable PNG, which the icon assertion below relies on.
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", skin);
		ListView list = open();
		assertEquals(1, list.getAdapter().getCount());
		// The label is expected to be the file name without its extension, with underscores turned
		// into spaces.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Blue Bubble", ((TextView) row.findViewById(R.id.label)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());

		list.performItemClick(row, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the OK button posted before the preference is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(skin.getPath(), list.getContext().getSharedPreferences("prefs", 0).getString("skinchoice", null));
	}

	@Test
	public void anEmptySkinsFolderListsNothing() {
		// The other skins folder existing still makes this one
		new File(Environment.getExternalStorageDirectory(), "factory.widgets.skins2/large").mkdirs();
		// The screen must show an empty list, not fail, when its own folder holds no files.
		assertEquals(0, open().getAdapter().getCount());
	}
}

/*
 * Checks that TabsContainer builds two tabs, tagged "one" and "two", whose contents are intents
 * for ShowSkins and LazyLoadMainActivity. Only the target class names are compared, not the labels
 * or which tab is selected.
 */
package factory.widgets.bubbledigitalweatherclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class TabsContainerTest {
	@Test
	public void opensBothSkinScreensAsTabs() {
		ShadowTabHost tabs = shadowOf(Robolectric.buildActivity(TabsContainer.class).setup().get().getTabHost());
		assertEquals(ShowSkins.class.getName(),
				shadowOf(tabs.getSpecByTag("one")).getContentAsIntent().getComponent().getClassName());
		assertEquals(LazyLoadMainActivity.class.getName(),
				shadowOf(tabs.getSpecByTag("two")).getContentAsIntent().getComponent().getClassName());
	}
}

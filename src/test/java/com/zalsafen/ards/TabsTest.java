/*
 * Checks that ARDSTabMain opens the tab named by its number, from 101 for About to 106 for
 * Connect, and that the radio bar switches tabs. It also checks that the Aspen Snowmass and
 * Connect tabs load their fixed web pages, and that the checked About tab is drawn with its
 * selected icon. pageOf gives the last URL that a view's ards_webview was asked to load.
 */
package com.zalsafen.ards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.dorronia.ards.view.ARDSTabMain;
import com.dorronia.ards.view.AboutView;
import com.dorronia.ards.view.AspenSnowMassView;
import com.dorronia.ards.view.ConnectView;
import com.dorronia.ards.view.FutureMeetingsView;
import com.dorronia.ards.view.HotelView;
import com.dorronia.ards.view.PastMeetingsView;
import com.garnera.framework.CloudLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

public class TabsTest extends ArdsTestSupport {

	private static String pageOf(CloudLayout view) {
		return shadowOf((WebView) view.findViewById(R.id.ards_webview)).getLastLoadedUrl();
	}

	@Test
	public void selectedTabExtraOpensItsTabAndTheBarSwitchesTabs() {
		Class<?>[] tabs = { AboutView.class, FutureMeetingsView.class, PastMeetingsView.class,
				HotelView.class, AspenSnowMassView.class, ConnectView.class };
		for (int i = 0; i < tabs.length; i++) {
			// 101 + i pairs each tab number with the view it must show, for example 104 with
			// HotelView.
			assertEquals(tabs[i], topView(openTab(101 + i)).getClass());
		}

		ARDSTabMain activity = openTab(102);
		// The tab buttons take ids counting up from 0, so button 0 is found by id and its parent
		// is the RadioGroup bar.
		RadioGroup bar = (RadioGroup) activity.findViewById(0).getParent();
		// Checking id 3 must bring up HotelView, the same view tab 104 opens.
		bar.check(3);
		// Runs pending main-looper work, so the tab switch has happened before topView is read.
		ShadowLooper.idleMainLooper();
		assertTrue(topView(activity) instanceof HotelView);
		bar.check(0);
		assertTrue(texts(topView(activity)).contains(app().getString(R.string.about_content)));
	}

	@Test
	public void aspenSnowmassAndConnectLoadTheirPages() {
		assertEquals("http://www.aspensnowmass.com/", pageOf(topView(openTab(105))));

		int[][] rows = { { R.id.connect_bar1_text, R.id.connect_bar1_details_arrow },
				{ R.id.connect_bar2_text, R.id.connect_bar2_details_arrow } };
		String[] pages = { "http://www.meeting-site.example", "http://www.facebook.com/samplepage" };
		for (int i = 0; i < rows.length; i++) {
			// Each Connect bar's text and its arrow are both tapped, each time from a newly opened
			// tab 106, and both must load the same page.
			for (int id : rows[i]) {
				ARDSTabMain activity = openTab(106);
				click(topView(activity), id);
				assertEquals(pages[i], pageOf(topView(activity)));
			}
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCheckedTabDrawsItsSelectedIcon() {
		ARDSTabMain activity = openTab(101);
		View aboutTab = activity.findViewById(0);
		// The bitmap uses the tab's measured size, so the tab must already be laid out once
		// openTab returns.
		Bitmap drawn = Bitmap.createBitmap(aboutTab.getMeasuredWidth(), aboutTab.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		aboutTab.draw(new Canvas(drawn));

		Bitmap selected = BitmapFactory.decodeResource(app().getResources(), R.drawable.ic_tab_about_ards_selected);
		Bitmap normal = BitmapFactory.decodeResource(app().getResources(), R.drawable.ic_tab_about_ards);
		// For a 100-pixel-high tab, y is 45: the test takes the point 5 pixels above the centre to
		// be the centre of the unscaled icon.
		int x = drawn.getWidth() / 2, y = drawn.getHeight() / 2 - 5;
		int iconX = selected.getWidth() / 2, iconY = selected.getHeight() / 2;
		assertEquals(selected.getPixel(iconX, iconY), drawn.getPixel(x, y));
		// The normal icon must differ at that pixel; if it did not, the first assertion could not
		// tell the two states apart.
		assertTrue(normal.getPixel(iconX, iconY) != drawn.getPixel(x, y));
	}
}

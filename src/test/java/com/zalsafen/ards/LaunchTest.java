/*
 * Launches ARDSMain as a first start and as a later start, then checks which screen appears and
 * where the home icons lead. launch builds the activity and advances the looper clock by three
 * seconds so the splash delay passes.
 */
package com.zalsafen.ards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorronia.ards.view.ARDSTabMain;
import com.dorronia.ards.view.EULAView;
import com.dorronia.ards.view.HomeScreenView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class LaunchTest extends ArdsTestSupport {

	private ARDSMain launch() {
		ARDSMain activity = Robolectric.buildActivity(ARDSMain.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return activity;
	}

	@Test
	public void firstLaunchShowsEulaAndAgreeLeadsHomeWhoseIconsOpenTheirTabs() {
		ARDSMain activity = launch();
		// By the time the agreement shows, a first launch has already fetched the hotel feed into
		// Cache and copied the bundled assets.
		assertTrue(new File("/sdcard/com.zalsafen.ards/Cache/iHotel.aspx").exists());
		assertTrue(new File("/sdcard/com.zalsafen.ards/assets/1101.pdf").exists());
		assertTrue(topView(activity) instanceof EULAView);

		click(activity.getWindow().getDecorView(), R.id.agree_btn);
		// Agreeing stores eula_displayed as 0; -1 is only the default returned when the key is
		// absent.
		assertEquals(0, Prefs.get(activity).getInt("eula_displayed", -1));
		HomeScreenView home = (HomeScreenView) topView(activity);

		int[] icons = { R.id.icon_about_ards, R.id.icon_future_meetings, R.id.icon_past_meetings,
				R.id.icon_hotel, R.id.icon_aspen_snowmass, R.id.icon_social_media };
		for (int i = 0; i < icons.length; i++) {
			click(home, icons[i]);
			Intent started = nextStartedActivity();
			assertEquals(ARDSTabMain.class.getName(), started.getComponent().getClassName());
			// Icons in this order send SELECTED_TAB values 101 through 106.
			assertEquals(101 + i, started.getIntExtra("SELECTED_TAB", 0));
		}
	}

	@Test
	public void laterLaunchGoesStraightHome() {
		// commit writes synchronously, so the value is in place before ARDSMain reads it.
		Prefs.get(app()).edit().putInt("eula_displayed", 0).commit();
		assertTrue(topView(launch()) instanceof HomeScreenView);
	}
}

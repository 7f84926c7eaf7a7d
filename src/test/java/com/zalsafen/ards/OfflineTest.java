/*
 * Checks that after one online launch the app, with its network switched off, still shows the
 * expected entries on the future meetings screens, the CME introduction and the hotel text, and
 * asks for no feed page. ARDSMain is set up first so that launch runs online. Then hasNetwork is
 * cleared, the hotel held in memory is dropped and the server's log is emptied, so the final loop
 * sees only requests made while offline.
 */
package com.zalsafen.ards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorronia.ards.utils.SessionManager;
import com.dorronia.ards.view.ARDSTabMain;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stub.server.ConferenceServer;

public class OfflineTest extends ArdsTestSupport {

	/** Opens the 2015 meeting tab, taps the given rows in turn and asserts the last screen shows the text. */
	private static void assertShown(String text, int... rows) {
		// Tab 102 is the future meetings view, as TabsTest asserts.
		ARDSTabMain activity = openTab(102);
		for (int row : rows) {
			click(topView(activity), row);
		}
		List<String> shown = texts(topView(activity));
		assertTrue(text + " not in " + shown, shown.contains(text));
	}

	@Test
	public void offlineTheListsCmeAndHotelComeFromTheCacheOfTheLastOnlineLaunch() {
		Robolectric.buildActivity(ARDSMain.class).setup();
		// Without an online first launch, the offline checks below would prove nothing.
		assertTrue(SessionManager.hasNetwork);
		SessionManager.hasNetwork = false;
		SessionManager.Instance().setHotelInfo(null); // as in a new process
		// Emptying the log now means the loop at the end judges only requests made while offline.
		server.clearRequests();

		assertShown("Dr. Carla Placeholder", R.id.future_meetings_registration_text,
				R.id.fm_registration_physicians_attending_text);
		assertShown("Aurum Demo Health", R.id.future_meetings_corporate_text,
				R.id.fm_corporate_support_supporters_text, R.id.fm_cs_supporter_gold_text);
		assertShown("Faculty Fireside Chat", R.id.future_meetings_social_program_text,
				R.id.fm_social_program_faculty_dinner_text);
		assertShown("Dr. Iris Placeholder", R.id.future_meetings_speakers_text);
		// The CME screen's own text is the introduction (type NONE), not the claim text.
		assertShown("CME introduction: the 2015 meeting offers continuing medical education credit. "
				+ "Choose mission, educational objectives or claim CME below.", R.id.future_meetings_cme_text);

		// Tab 104 is the hotel view; its text must appear even though the in-memory hotel was set
		// to null above.
		ARDSTabMain activity = openTab(104);
		assertTrue(text(topView(activity), R.id.hotel_about_text).startsWith("The Example Mountain Lodge"));

		for (ConferenceServer.Request request : server.requests()) {
			// The pattern matches pages such as /conference/iHotel.aspx or iCME.aspx, but not
			// Thumbnail.aspx or PDF paths.
			assertFalse("feed asked for offline: " + request, request.path.matches("/conference/i\\w+\\.aspx"));
		}
	}
}

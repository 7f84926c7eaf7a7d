/*
 * Drives the past meetings tab (103) and the hotel tab (104) against the stub conference server.
 * It checks that each year's screens list that year's program and presenter. Every PDF link must
 * end in an ACTION_VIEW intent for a file under ASSETS whose first bytes are %PDF-. The hotel link
 * must open a PDF or a WebView page, depending on the hotel info held in SessionManager. openedPdf
 * checks the intent and head reads the file it names; every test uses both.
 */
package com.zalsafen.ards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorronia.ards.api.entity.HotelInfo;
import com.dorronia.ards.utils.FileCopyHelper;
import com.dorronia.ards.utils.SessionManager;
import com.dorronia.ards.view.ARDSTabMain;
import com.dorronia.ards.view.PM_DetailsByDayView;
import com.dorronia.ards.view.PM_DetailsView;
import com.garnera.framework.CloudLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class PastMeetingsTest extends ArdsTestSupport {

	/**
	 * openedPdf compares the whole path, so both this folder and the file name must match.
	 */
	private static final String ASSETS = "/sdcard/com.zalsafen.ards/assets/";

	/** Asserts that a PDF viewer was asked to show this file of the assets folder, and returns it. */
	private static File openedPdf(String name) {
		// Takes the next started activity, or null if none has started yet, which is why the later
		// tests poll with waitFor before calling this.
		Intent viewer = nextStartedActivity();
		assertTrue("no viewer started", viewer != null);
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		// For example, PM2010_Bruno_Sample.pdf must arrive as
		// /sdcard/com.zalsafen.ards/assets/PM2010_Bruno_Sample.pdf.
		assertEquals(ASSETS + name, viewer.getData().getPath());
		return new File(viewer.getData().getPath());
	}

	private static String head(File file) throws IOException {
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Reads at most five bytes as ASCII: a PDF gives %PDF-, and a file shorter than five bytes
		// gives a shorter string that fails the comparison.
		return new String(bytes, 0, Math.min(5, bytes.length), "US-ASCII");
	}

	@Test
	public void eachYearOpensItsIntroductionPdfAndListsItsOwnPresenters() throws IOException {
		// Runs before any tab opens; the introduction checks below call openedPdf with no waitFor,
		// so the files must already be on the card.
		new FileCopyHelper().copyFilesToSdCard(app());
		// rows, introductions and presenters are parallel arrays indexed by year minus 2010; some
		// rows are the text and some the arrow, so both kinds of tap get exercised.
		int[] rows = { R.id.past_meetings_2010_programs_text, R.id.past_meetings_2011_program_details_arrow,
				R.id.past_meetings_2012_programs_text, R.id.past_meetings_2013_program_details_arrow,
				R.id.past_meetings_2014_programs_text };
		String[] introductions = { "1001", "1101", "meeting_notes_overview", "meeting_overview_2013",
				"meeting_overview_2014" };
		String[] presenters = { "Alice Example MD", "Daniel Example MD", "Gina Example MD", "Jonas Example MD",
				"Maria Example MD" };
		for (int i = 0; i < rows.length; i++) {
			// For example, i = 3 gives "2013", which must be the title of the categories screen
			// that opens.
			String year = String.valueOf(2010 + i);
			ARDSTabMain activity = openTab(103);
			click(topView(activity), rows[i]);
			CloudLayout categories = topView(activity);
			assertEquals(year, text(categories, R.id.past_meetings_title));

			click(categories, R.id.past_meetings_introduction_arrow);
			assertEquals("%PDF-", head(openedPdf(introductions[i] + ".pdf")));

			// lists and views pair up: the by-day row must show PM_DetailsByDayView, and the
			// presentations arrow must show PM_DetailsView.
			int[] lists = { R.id.past_meetings_program_by_day_text, R.id.past_meetings_presentations_arrow };
			Class<?>[] views = { PM_DetailsByDayView.class, PM_DetailsView.class };
			for (int j = 0; j < lists.length; j++) {
				click(categories, lists[j]);
				assertEquals(views[j], topView(activity).getClass());
				// Both lists must hold the year's heading, such as "2010 PROGRAM", and that year's
				// presenter, so a list that shows another year's rows fails.
				assertTrue(year + " " + texts(topView(activity)), texts(topView(activity)).containsAll(
						Arrays.asList(year + " PROGRAM", presenters[i])));
				// The same categories view is clicked on the next pass of this loop, so going back
				// must return to it.
				activity.onBackPressed();
			}
		}
	}

	@Test
	public void programByDayGroupsByDateAndATappedPresenterInEitherListIsDownloadedAndOpened() throws IOException {
		ARDSTabMain activity = openTab(103);
		click(topView(activity), R.id.past_meetings_2010_programs_text);
		CloudLayout categories = topView(activity);
		click(categories, R.id.past_meetings_program_by_day_arrow);
		PM_DetailsByDayView byDay = (PM_DetailsByDayView) topView(activity);
		// The feed lists Alice (11th), Bruno (12th), Clara (11th): the 11th's two come first, dated once.
		List<String> grouped = Arrays.asList("2010 PROGRAM",
				"THURSDAY, MARCH 11 ", "08:00", "Update on Topical Therapy", "Alice Example MD",
				"", "10:30", "Case Review: Difficult Rashes", "Clara Placeholder MD",
				"FRIDAY, MARCH 12 ", "09:00", "Imaging in Everyday Practice", "Bruno B. Sample PhD");
		assertEquals(grouped, texts(byDay));
		byDay.onLoad(); // loaded again, as when shown again, it reuses the list it grouped
		// Lets any main-looper work from the reload finish before the texts are compared again.
		ShadowLooper.idleMainLooper();
		assertEquals(grouped, texts(byDay));

		// Position 2 is Bruno here, because the by-day list orders Alice, Clara, Bruno; in the
		// presentations list below, position 2 is Clara, in feed order.
		shadowOf((ListView) byDay.findViewById(R.id.presenter_by_day_list)).performItemClick(2);
		// The viewer intent arrives later, so the test polls with peek, which leaves the intent in
		// place for openedPdf to take.
		waitFor("by-day PDF viewer", () -> shadowOf(app()).peekNextStartedActivity() != null);
		assertEquals("%PDF-", head(openedPdf("PM2010_Bruno_Sample.pdf")));

		// Back returns to the categories screen, so categories can be clicked again.
		activity.onBackPressed();
		click(categories, R.id.past_meetings_presentations_text);
		shadowOf((ListView) topView(activity).findViewById(R.id.presenter_list)).performItemClick(2);
		waitFor("presentations PDF viewer", () -> shadowOf(app()).peekNextStartedActivity() != null);
		assertEquals("%PDF-", head(openedPdf("PM2010_Clara_Placeholder.pdf")));
	}

	@Test
	public void hotelShowsTheServersHotelAndItsLinkOpensThePdfOrTheWebPage() throws IOException {
		// With no hotel info held, the texts asserted below have to come from the server's hotel
		// feed.
		SessionManager.Instance().setHotelInfo(null);
		ARDSTabMain activity = openTab(104);
		CloudLayout hotel = topView(activity);
		assertTrue(text(hotel, R.id.hotel_about_text).startsWith("The Example Mountain Lodge sits"));
		assertTrue(text(hotel, R.id.hotel_cancel_policy_text).startsWith("Rooms cancelled 30 days"));
		ImageView photo = (ImageView) hotel.findViewById(R.id.hotel_image);
		// The photo arrives in the background, so the test waits until a BitmapDrawable is set
		// instead of reading whatever is shown first.
		waitFor("hotel photo", () -> photo.getDrawable() instanceof BitmapDrawable);
		// 240 is the width of the pictures the stub server generates for image links.
		assertEquals(240, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		click(hotel, R.id.hotel_website_link_text);
		waitFor("hotel PDF viewer", () -> shadowOf(app()).peekNextStartedActivity() != null);
		assertEquals("%PDF-", head(openedPdf("HotelInformation.pdf")));

		// With a non-PDF WebpageLink held, the same link must load that page in ards_webview
		// instead of starting a PDF viewer.
		HotelInfo withWebPage = new HotelInfo();
		withWebPage.WebpageLink = "http://files.example/conference/hotel.html";
		SessionManager.Instance().setHotelInfo(withWebPage);
		activity = openTab(104);
		click(topView(activity), R.id.hotel_website_link_text);
		WebView page = (WebView) topView(activity).findViewById(R.id.ards_webview);
		assertEquals(withWebPage.WebpageLink, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void hotelPdfKeepsItsLastGoodCopyWhenALaterDownloadFails() throws IOException {
		SessionManager.Instance().setHotelInfo(null);
		// This first tap fetches a good HotelInformation.pdf into the assets folder.
		click(topView(openTab(104)), R.id.hotel_website_link_text);
		waitFor("hotel PDF viewer", () -> shadowOf(app()).peekNextStartedActivity() != null);
		openedPdf("HotelInformation.pdf");

		HotelInfo moved = new HotelInfo();
		moved.WebpageLink = "http://files.example/conference/gone/HotelInformation.pdf"; // the server has no such file
		SessionManager.Instance().setHotelInfo(moved);
		click(topView(openTab(104)), R.id.hotel_website_link_text);
		// Waits until the request for the missing file reaches the server, which answers 404
		// because no data file links to that path.
		waitFor("failed download", () -> server.requests().stream().anyMatch(r -> r.path.endsWith("/gone/HotelInformation.pdf")));

		// Offline, the next tap must open the copy from the first download, which is still a valid
		// PDF after the failed second download.
		SessionManager.hasNetwork = false;
		click(topView(openTab(104)), R.id.hotel_website_link_text);
		assertEquals("%PDF-", head(openedPdf("HotelInformation.pdf")));
	}
}

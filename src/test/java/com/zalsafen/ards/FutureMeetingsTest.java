/*
 * Drives the 2015 meeting tab of ARDSTabMain through each of its rows and checks what each screen
 * shows and which requests reach the server. Each case opens a new activity with openRow and
 * clicks down through the screens with click and topView. It then reads WebView URLs, list rows
 * and text fields. The shared setup clears the server's requests and the downloads before each
 * test, so every case starts with no cache.
 */
package com.zalsafen.ards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorronia.ards.utils.SessionManager;
import com.dorronia.ards.view.ARDSTabMain;
import com.dorronia.ards.view.FM_CMEDetailsView;
import com.dorronia.ards.view.FM_REG_AttendeeDetailsView;
import com.dorronia.ards.view.FM_SkiRaceDetailsView;
import com.dorronia.ards.view.FM_SpeakerDetailsView;
import com.garnera.framework.CloudLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class FutureMeetingsTest extends ArdsTestSupport {

	/** Opens the 2015 meeting tab and taps one of its rows. */
	private static ARDSTabMain openRow(int row) {
		// 102 is the SELECTED_TAB value that the home screen's future meetings icon sends: 101
		// plus its index of 1, as LaunchTest checks.
		ARDSTabMain activity = openTab(102);
		click(topView(activity), row);
		return activity;
	}

	private static String pageOf(CloudLayout view, int id) {
		// Reads the URL the shadow WebView last loaded; no page is actually rendered.
		return shadowOf((WebView) view.findViewById(id)).getLastLoadedUrl();
	}

	private static ListView list(CloudLayout view, int id) {
		ListView list = (ListView) view.findViewById(id);
		// populateItems makes the shadow ListView create its rows from the adapter, so getChildAt
		// and texts can see them.
		shadowOf(list).populateItems();
		return list;
	}

	private static void tap(ListView list, int position) {
		// performItemClick calls the list's item click listener with that position, and idling
		// then lets the pushed screen finish loading.
		shadowOf(list).performItemClick(position);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The document viewer address with the server's file folder URL-encoded after url=; the tests
	 * append a file name to it.
	 */
	private static final String VIEWER = "https://docs.google.com/gview?embedded=true&url="
			+ "http%3A%2F%2Fconference.example%2Fconference%2FUserImages%2F1-ARDS%2F";

	@Test
	public void programShowsTheProgramServicesDocUrlThroughTheDocumentViewer() {
		CloudLayout program = topView(openRow(R.id.future_meetings_programs_text));
		assertEquals(VIEWER + "Program2015.pdf", pageOf(program, R.id.program));
		// The program request must be a POST to iProgram.aspx with id 2015; the printed request
		// list serves as the failure message.
		assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.method.equals("POST")
				&& r.path.equals("/conference/iProgram.aspx") && "2015".equals(r.params.get("id"))));
	}

	@Test
	public void programAndRentalDocumentsAlsoShowWhenTheAnswerHasNoByteOrderMark() {
		// This is a JVM-wide system property, so the finally block clears it before any other test
		// runs.
		System.setProperty("conference.bom", "false");
		try {
			assertEquals(VIEWER + "Program2015.pdf", pageOf(topView(openRow(R.id.future_meetings_programs_text)), R.id.program));
			// The rental documents sit one screen deeper, under the equipment row.
			ARDSTabMain activity = openRow(R.id.future_meetings_equipment_rentals_text);
			click(topView(activity), R.id.fm_equipment_rentals_equipment_text);
			assertEquals(VIEWER + "EquipmentRentals2015.pdf", pageOf(topView(activity), R.id.program));
		} finally {
			System.clearProperty("conference.bom");
		}
	}

	@Test
	public void speakersListShowsServerSpeakersWithThumbnailsAndOpensDetails() {
		ARDSTabMain activity = openRow(R.id.future_meetings_speakers_text);
		ListView speakers = list(topView(activity), R.id.speker_list);
		List<String> shown = texts(speakers);
		// The list holds the three current speakers and must leave out Dr. Jack Former.
		assertTrue(shown.toString(), shown.containsAll(List.of("Dr. Grace Example", "Dr. Henry Sample", "Dr. Iris Placeholder")));
		assertTrue(shown.toString(), !shown.contains("Dr. Jack Former"));
		// The thumbnail is not yet set when the list is first drawn, so the test polls with
		// waitFor until a drawable appears.
		ImageView photo = (ImageView) speakers.getChildAt(1).findViewById(R.id.speaker_image);
		waitFor("thumbnail", () -> photo.getDrawable() != null);
		// The thumbnail is requested from Thumbnail.aspx, with the image path in its source
		// parameter.
		assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.path.equals("/conference/Thumbnail.aspx")
				&& "UserImages/1-ARDS/spk_henry_sample.png".equals(r.params.get("source"))));

		// Tapping the same row opens its details, which must belong to the speaker whose thumbnail
		// was just checked.
		tap(speakers, 1);
		FM_SpeakerDetailsView details = (FM_SpeakerDetailsView) topView(activity);
		assertEquals("Dr. Henry Sample", text(details, R.id.speaker_name_text));
		assertEquals("Sample Institute", text(details, R.id.speaker_affiliation_text));
		assertEquals("Minneapolis, MN", text(details, R.id.speaker_city_text));
		assertEquals("Leads a research group on skin imaging.", text(details, R.id.speaker_bio));
	}

	@Test
	public void registrationOpensPagesAndAttendeeListsWithDetails() {
		// Both registration pages load the same registration URL in the web view.
		int[] pages = { R.id.fm_registration_physicians_text, R.id.fm_registration_corporate_reps_text };
		for (int page : pages) {
			// A new activity is opened for each page because each click pushes a screen over the
			// registration list.
			ARDSTabMain activity = openRow(R.id.future_meetings_registration_text);
			click(topView(activity), page);
			assertEquals("http://www.regonline.com/ards2015", pageOf(topView(activity), R.id.ards_webview));
		}

		ARDSTabMain activity = openRow(R.id.future_meetings_registration_text);
		click(topView(activity), R.id.fm_registration_physicians_attending_text);
		assertEquals("Physicians Attending", text(topView(activity), R.id.fm_reg_attendees_title_text));
		ListView physicians = list(topView(activity), R.id.reg_attendees_list);
		// The physicians list has three rows, and row 1 holds Dr. Ben Sample, whose details the
		// tap below opens.
		assertEquals(3, physicians.getAdapter().getCount());
		assertTrue(texts(physicians).contains("Dr. Ben Sample"));
		tap(physicians, 1);
		FM_REG_AttendeeDetailsView details = (FM_REG_AttendeeDetailsView) topView(activity);
		assertEquals("Physician Details", text(details, R.id.fm_reg_attendee_details_title_text));
		assertEquals("Dr. Ben Sample", text(details, R.id.attendee_name_text));
		assertEquals("Sample Medical Center", text(details, R.id.attendee_affiliation_text));

		activity = openRow(R.id.future_meetings_registration_text);
		// The row's arrow opens the same attendee list that its text opens, here for corporate
		// representatives.
		click(topView(activity), R.id.fm_registration_corporate_reps_attending_details_arrow);
		assertEquals("Corporate Representatives Attending", text(topView(activity), R.id.fm_reg_attendees_title_text));
		ListView reps = list(topView(activity), R.id.reg_attendees_list);
		assertEquals(2, reps.getAdapter().getCount());
		tap(reps, 1);
		details = (FM_REG_AttendeeDetailsView) topView(activity);
		assertEquals("Corporate Representative Details", text(details, R.id.fm_reg_attendee_details_title_text));
		assertEquals("Evan Mock", text(details, R.id.attendee_name_text));
		assertEquals("San Diego", text(details, R.id.attendee_city_text));
		assertEquals("Product specialist for imaging devices.", text(details, R.id.attendee_bio));
	}

	@Test
	public void cmeShowsIntroAndEachSectionOpensItsText() {
		// The introduction text is on the first CME screen, before any row is clicked.
		assertTrue(text(topView(openRow(R.id.future_meetings_cme_text)), R.id.fm_cme_text).startsWith("CME introduction"));
		// Each section is reached from a new activity; its details screen must show the title in
		// capitals and text that starts with the section name followed by a colon.
		int[] rows = { R.id.fm_cme_mission_statement_text, R.id.fm_cme_edu_objective_text, R.id.fm_cme_claim_cme_details_arrow };
		String[][] shown = { { "MISSION STATEMENT", "CME mission" }, { "EDUCATIONAL OBJECTIVES", "CME educational objectives" },
				{ "CLAIM CME", "Claim CME" } };
		for (int i = 0; i < rows.length; i++) {
			ARDSTabMain activity = openRow(R.id.future_meetings_cme_text);
			click(topView(activity), rows[i]);
			FM_CMEDetailsView details = (FM_CMEDetailsView) topView(activity);
			assertEquals(shown[i][0], text(details, R.id.fm_cme_details_title_text));
			assertTrue(text(details, R.id.fm_cme_details_text), text(details, R.id.fm_cme_details_text).startsWith(shown[i][1] + ":"));
		}
	}

	@Test
	public void corporateSupportShowsStatementTiersOpenLinksAndFloorPlanPdfOpens() {
		ARDSTabMain activity = openRow(R.id.future_meetings_corporate_text);
		assertTrue(text(topView(activity), R.id.fm_corporate_support_content_text).startsWith("The meeting thanks"));

		// The tiers mix text rows with an arrow. Each tier's list has two supporters, and tapping
		// the second one loads a page named after that supporter.
		int[] tiers = { R.id.fm_cs_supporter_black_diamond_text, R.id.fm_cs_supporter_diamond_text,
				R.id.fm_cs_supporter_platinum_details_arrow, R.id.fm_cs_supporter_gold_text, R.id.fm_cs_supporter_silver_text };
		String[][] shown = { { "Black Diamond", "Peak Sample Biologics", "peak_sample" }, { "Diamond", "Facet Mock Therapeutics", "facet_mock" },
				{ "Platinum", "Platina Placeholder Inc.", "platina_placeholder" }, { "Gold", "Aurum Demo Health", "aurum_demo" },
				{ "Silver", "Sterling Mock Care", "sterling_mock" } };
		for (int i = 0; i < tiers.length; i++) {
			activity = openRow(R.id.future_meetings_corporate_text);
			click(topView(activity), R.id.fm_corporate_support_supporters_text);
			click(topView(activity), tiers[i]);
			assertEquals(shown[i][0], text(topView(activity), R.id.fm_cs_supporter_title_text));
			ListView supporters = list(topView(activity), R.id.cs_supporter_list);
			assertEquals(2, supporters.getAdapter().getCount());
			assertTrue(texts(supporters).contains(shown[i][1]));
			tap(supporters, 1);
			assertEquals("http://files.example/conference/Supporters/" + shown[i][2] + ".html", pageOf(topView(activity), R.id.ards_webview));
		}

		activity = openRow(R.id.future_meetings_corporate_text);
		// The floor plan here is a PDF, so instead of showing a screen the app starts a viewer
		// activity for the copy saved in the assets folder.
		click(topView(activity), R.id.fm_corporate_support_floorplan_text);
		Intent viewer = nextStartedActivity();
		File pdf = new File("/sdcard/com.zalsafen.ards/assets/FloorPlan2015.pdf");
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertEquals(pdf.getPath(), viewer.getData().getPath());
		// The file must exist and have content, which shows it was saved before the viewer was
		// started.
		assertTrue(pdf.length() > 0);
	}

	@Test
	public void floorPlanTappedBeforeTheFetchHasFinishedSaysNoRecords() {
		ARDSTabMain activity = openTab(102);
		ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the statement's fetch has not run yet
		// With the executor dropping tasks, the corporate support screen has no floor plan URL
		// yet, so tapping the floor plan only shows a toast.
		click(topView(activity), R.id.future_meetings_corporate_text);
		click(topView(activity), R.id.fm_corporate_support_floorplan_text);
		assertEquals("No records found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void floorPlanThatIsNoPdfOpensAsWebPage() throws IOException {
		// The server's floor plan is a PDF; an offline launch reads a cached feed that names a page.
		SessionManager.hasNetwork = false;
		// With hasNetwork false, the feed is read from Cache under the request's file name, so the
		// test writes iCorporateSupport.aspx there first.
		new File("/sdcard/com.zalsafen.ards/Cache").mkdirs();
		try (FileWriter cache = new FileWriter("/sdcard/com.zalsafen.ards/Cache/iCorporateSupport.aspx")) {
			cache.write("<channel><status>ok</status><item><OpeningStatement>Thanks</OpeningStatement>"
					+ "<Floorplan_ImageUrl>http://files.example/conference/floorplan.html</Floorplan_ImageUrl></item></channel>");
		}
		// The corporate support row is opened through its arrow, and that screen reads the cached
		// feed.
		ARDSTabMain activity = openRow(R.id.future_meetings_corporate_support_details_arrow);
		click(topView(activity), R.id.fm_corporate_support_floorplan_details_arrow);
		// A floor plan URL that is not a PDF loads in the web view instead of starting a viewer
		// activity.
		assertEquals("http://files.example/conference/floorplan.html", pageOf(topView(activity), R.id.ards_webview));
	}

	@Test
	public void socialProgramCategoriesListTheirItemsAndOpenDetails() {
		// Each social program category lists two items, and tapping the second opens
		// FM_SkiRaceDetailsView, whose title is that item's name.
		int[] rows = { R.id.fm_social_program_welcome_text, R.id.fm_social_program_ski_race_text,
				R.id.fm_social_program_faculty_dinner_details_arrow, R.id.fm_social_program_closing_dinner_text };
		String[][] shown = { { "Welcome Reception", "Poster Mixer" }, { "Ski Race", "Race Awards Apres-Ski" },
				{ "Faculty Dinner", "Faculty Fireside Chat" }, { "Closing Dinner", "Farewell Dessert Buffet" } };
		for (int i = 0; i < rows.length; i++) {
			ARDSTabMain activity = openRow(R.id.future_meetings_social_program_text);
			click(topView(activity), rows[i]);
			assertEquals(shown[i][0], text(topView(activity), R.id.fm_sp_list_title_text));
			ListView items = list(topView(activity), R.id.sp_list_list);
			assertEquals(2, items.getAdapter().getCount());
			assertTrue(texts(items).contains(shown[i][1]));
			tap(items, 1);
			FM_SkiRaceDetailsView details = (FM_SkiRaceDetailsView) topView(activity);
			assertEquals(shown[i][1], text(details, R.id.fm_skirace_title_text));
		}
	}

	@Test
	public void equipmentRentalsRowsShowTheirDocuments() {
		// Each rentals row opens its document in the same program WebView that the program screen
		// uses.
		int[] rows = { R.id.fm_equipment_rentals_equipment_text, R.id.fm_equipment_rentals_lift_tickets_details_arrow };
		String[] docs = { "EquipmentRentals2015.pdf", "LiftTickets2015.pdf" };
		for (int i = 0; i < rows.length; i++) {
			ARDSTabMain activity = openRow(R.id.future_meetings_equipment_rentals_text);
			click(topView(activity), rows[i]);
			assertEquals(VIEWER + docs[i], pageOf(topView(activity), R.id.program));
		}
	}
}

/*
 * Exercises push registration and messages through the app's GCMIntentService and C2DMReceiver,
 * which the push stubs dispatch to. The test hands an intent to a service with deliver, then polls
 * for the effects: the stub server's request log, the registration id stored in Prefs, and the
 * notifications held by the NotificationManager shadow. push builds intents from alternating extra
 * names and values, and requests filters the server log by exact path. titleColor reads the first
 * row's title colour, which tells an unread message from a read one.
 */
package com.zalsafen.ards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.dorronia.ards.activity.MessageSenderViewActivity;
import com.dorronia.ards.activity.SelectedMessageItemViewActivity;
import com.dorronia.ards.data.MessageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.ConferenceServer.Request;

public class PushTest extends ArdsTestSupport {

	/**
	 * Both actions must match the strings the push stubs dispatch on; an intent with any other
	 * action is passed over without a callback.
	 */
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/** Hands the intent to the service as the system would; it runs on the service's worker thread. */
	private static void deliver(Class<? extends IntentService> service, Intent intent) {
		// The work has not finished when this returns, so every caller follows it with waitFor.
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
	}

	private static Intent push(String action, String... extras) {
		Intent intent = new Intent(action);
		// Extras come in name, value pairs: push(RECEIVE, "message", "Hi", "debug", "1") puts
		// message=Hi and debug=1, and an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	private static List<Request> requests(String path) {
		List<Request> found = new ArrayList<>();
		for (Request request : server.requests()) {
			// This is an exact match, so callers must give the full /conference/ path in the same
			// case.
			if (request.path.equals(path)) {
				found.add(request);
			}
		}
		return found;
	}

	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	private static String storedId() {
		// Gives null when the key is absent, and the unregistration wait relies on that to see the
		// id cleared.
		return Prefs.get(app()).getString("deviceRegistrationID", null);
	}

	@Test
	public void newInstallRegistersAndUnregisterSendsIsregZeroAndClearsTheId() {
		// On a new install, setting up ARDSMain must start a registration intent for
		// GCMIntentService; the GCMRegistrar stub puts a random registration_id in it.
		Robolectric.buildActivity(ARDSMain.class).setup();
		Intent registration = shadowOf(app()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		assertEquals(REGISTRATION, registration.getAction());
		String id = registration.getStringExtra("registration_id");

		// The stub's dispatch stores the id and calls onRegistered; the app must then post the id,
		// and the server adds it to registrations.
		deliver(GCMIntentService.class, registration);
		waitFor("registration", () -> server.registrations().contains(id));
		assertEquals(id, storedId());
		Request request = requests("/conference/iPushRegistration.aspx").get(0);
		// Method and host are joined so that one assertion checks both: a POST to
		// app-server.example.
		assertEquals("POST app-server.example", request.method + " " + request.host);
		assertEquals("1", request.params.get("isreg"));
		assertEquals(id, request.params.get("devregid"));

		// Emptying the log makes get(0) below pick the unregistration post, not the earlier
		// registration post.
		server.clearRequests();
		// An "unregistered" extra, with no "error" extra, makes the stub clear its stored id and
		// call onUnregistered.
		deliver(GCMIntentService.class, push(REGISTRATION, "unregistered", id)
				.setClassName(app(), GCMIntentService.class.getName()));
		waitFor("unregistration", () -> storedId() == null);
		request = requests("/conference/iPushRegistration.aspx").get(0);
		assertEquals("0", request.params.get("isreg"));
		assertEquals(id, request.params.get("devregid"));
		// With isreg=0 the stub server removes the id, so it must be gone from the registrations
		// list.
		assertFalse(server.registrations().contains(id));
	}

	@Test
	public void pushedMessageIsStoredNotifiedAndItsNotificationOpensTheMessageWhichIsThenRead() {
		// This push carries no debug extra, so the check below expects no call to the debug URL.
		deliver(GCMIntentService.class, push(RECEIVE, "message", "Shuttle leaves at 7"));
		waitFor("notification", () -> notifications().size() == 1);
		Notification notification = notifications().get(0);
		assertEquals("Shuttle leaves at 7", notification.extras.getString(Notification.EXTRA_TEXT));
		// getSavedIntent gives the intent that the notification's PendingIntent would send,
		// without sending it.
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MessageSenderViewActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(requests("/conference/debug").isEmpty());

		// With this intent, the list must start the message view at once, and nextStartedActivity
		// picks that up.
		MessageSenderViewActivity list = Robolectric.buildActivity(MessageSenderViewActivity.class, opened).setup().get();
		// Red is the title colour on this first opening, before the message counts as read.
		assertEquals(Color.RED, titleColor(list));
		Intent message = nextStartedActivity();
		assertEquals(SelectedMessageItemViewActivity.class.getName(), message.getComponent().getClassName());
		SelectedMessageItemViewActivity shown = Robolectric.buildActivity(SelectedMessageItemViewActivity.class, message).setup().get();
		assertEquals("Shuttle leaves at 7", text(shown.getWindow().getDecorView(), R.id.sel_message_desc1));

		// Opened again from the same notification, the list shows it read and no longer opens it.
		list = Robolectric.buildActivity(MessageSenderViewActivity.class, opened).setup().get();
		assertEquals(Color.BLACK, titleColor(list));
		assertNull(nextStartedActivity());
	}

	private static int titleColor(MessageSenderViewActivity list) {
		ListView rows = (ListView) list.findViewById(R.id.messages_list);
		// The ListView makes no row views until populateItems lays them out, so getChildAt(0)
		// would be null without this call.
		shadowOf(rows).populateItems();
		// Each test pushes a single message, so row 0 is the one just delivered.
		return ((TextView) rows.getChildAt(0).findViewById(R.id.sel_message_title)).getCurrentTextColor();
	}

	@Test
	public void pushWithDebugAlsoCallsTheDebugUrl() {
		// With debug=1 the app must also call /conference/debug and send the collapse key as the
		// id.
		deliver(GCMIntentService.class, push(RECEIVE, "message", "Hello", "debug", "1", "collapse_key", "k42"));
		waitFor("notification", () -> notifications().size() == 1);
		Request request = requests("/conference/debug").get(0);
		// Method, host and id are checked in one string: a GET to app-server.example with id k42.
		assertEquals("GET app-server.example k42", request.method + " " + request.host + " " + request.params.get("id"));
	}

	@Test
	public void c2dmReceiverStoresAndNotifiesAndToastsARegistrationError() {
		// The same extras, delivered through C2DMReceiver, must give the same notification and
		// debug call as GCMIntentService does.
		deliver(C2DMReceiver.class, push(RECEIVE, "message", "Dinner moved", "debug", "1", "collapse_key", "c7"));
		waitFor("notification", () -> notifications().size() == 1);
		Intent opened = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MessageSenderViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("c7", requests("/conference/debug").get(0).params.get("id"));
		Robolectric.buildActivity(MessageSenderViewActivity.class, opened).setup();
		// The item handed to the message view is read here to check its stored text and its IsRead
		// value of 0 on first opening.
		MessageItem stored = nextStartedActivity().getParcelableExtra("SELECTED_MESSAGE_ITEM");
		assertEquals("Dinner moved 0", stored.Message + " " + stored.IsRead);

		// An "error" extra makes the C2DM stub call onError, which must show a toast naming the
		// error.
		deliver(C2DMReceiver.class, push(REGISTRATION, "error", "SERVICE_NOT_AVAILABLE"));
		waitFor("toast", () -> ShadowToast.getLatestToast() != null);
		assertEquals("Messaging registration error: SERVICE_NOT_AVAILABLE", ShadowToast.getTextOfLatestToast());
	}
}

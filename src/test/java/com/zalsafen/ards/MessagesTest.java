/*
 * Checks the message list reached from the 2015 meeting tab: its order, its unread marking, and
 * opening and deleting messages. Each test inserts two messages through
 * LauncherUtils.generateNotification, which writes unread rows to the database. The test then uses
 * each row title's color to tell read from unread.
 */
package com.zalsafen.ards;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorronia.ards.view.ARDSTabMain;
import com.dorronia.ards.view.MessageSenderView;
import com.dorronia.ards.view.SelectedMessageItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MessagesTest extends ArdsTestSupport {

	/** Stores two pushed messages, then opens the 2015 meeting tab's message sender row. */
	private static ARDSTabMain openMessages() {
		LauncherUtils.generateNotification(app(), "Welcome reception at 6", "Reception", null);
		LauncherUtils.generateNotification(app(), "Shuttle leaves at 7", "Shuttle", null);
		ARDSTabMain activity = openTab(102);
		click(topView(activity), R.id.future_meetings_message_sender_text);
		return activity;
	}

	/** The list's row titles, top first, unread ones marked. */
	private static List<String> rows(ARDSTabMain activity) {
		ListView list = (ListView) ((MessageSenderView) topView(activity)).findViewById(R.id.messages_list);
		// populateItems runs on every call, so the rows reflect the adapter's current data, for
		// example after going back from a message.
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.sel_message_title);
			int color = title.getCurrentTextColor();
			// A title is red when the message is unread and black when it is read; any other color
			// fails the test.
			assertTrue(color == Color.RED || color == Color.BLACK);
			rows.add(title.getText() + (color == Color.RED ? " (unread)" : ""));
		}
		return rows;
	}

	private static void open(ARDSTabMain activity, int position) {
		ListView list = (ListView) topView(activity).findViewById(R.id.messages_list);
		shadowOf(list).performItemClick(position);
		ShadowLooper.idleMainLooper();
	}

	private static void back(ARDSTabMain activity) {
		// Sends back to ARDSTabMain's onKeyDown directly, after which the test expects the message
		// list on top again.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void messageSenderRowListsMessagesNewestFirstAndOpeningOneMarksItRead() {
		ARDSTabMain activity = openMessages();
		// Newest first: Shuttle, stored second, is row 0, and both messages start out unread.
		assertEquals(asList("Shuttle (unread)", "Reception (unread)"), rows(activity));

		// Opening row 1 shows the Reception message's title and then its body, and marks it read,
		// which the list shows after going back.
		open(activity, 1);
		SelectedMessageItemView message = (SelectedMessageItemView) topView(activity);
		assertEquals(asList("Reception", "Welcome reception at 6"), texts(message));

		back(activity);
		assertEquals(asList("Shuttle (unread)", "Reception"), rows(activity));
	}

	@Test
	public void deletingAMessageAsksFirstAndOnlyYesRemovesIt() {
		ARDSTabMain activity = openMessages();
		open(activity, 0);

		click(topView(activity), R.id.sel_message_delete);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete??", shadowOf(dialog).getMessage().toString());
		// No keeps the message screen open and leaves the message in the list; opening row 0 has
		// already marked Shuttle as read.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(topView(activity) instanceof SelectedMessageItemView);
		back(activity);
		assertEquals(asList("Shuttle", "Reception (unread)"), rows(activity));

		// Row 0 is Shuttle again; Yes deletes it, shows the deleted toast and returns to a list
		// where only Reception is left.
		open(activity, 0);
		click(topView(activity), R.id.sel_message_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(app().getString(R.string.message_deleted_message), ShadowToast.getTextOfLatestToast());
		assertEquals(asList("Reception (unread)"), rows(activity));
	}
}

/*
 * Turns a pushed message into a stored row and a status-bar notification, and can also play the
 * default notification sound. generateNotification inserts the row first, so that its new id can
 * key both the notification and its PendingIntent; the message screens later read that row back.
 */
package com.zalsafen.ards;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;

import com.dorronia.ards.activity.MessageSenderViewActivity;
import com.dorronia.cloudframework.CloudDataBaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores pushed messages and tells the user about them.
 */
public class LauncherUtils {
	private static final String CHANNEL_ID = "messages";

	/**
	 * Stores the message as an unread row of tblMessages and posts a notification that opens the
	 * message list, which then opens this message. Without an intent, the list is opened.
	 */
	public static void generateNotification(Context context, String message, String title, Intent intent) {
		ContentValues values = new ContentValues();
		// The timestamp is stored as text, month first, such as 03/11/2010 08:00:00, in the
		// device's default time zone.
		values.put("MessageDtTm", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date()));
		values.put("Title", title);
		values.put("Message", message);
		values.put("IsRead", 0);
		CloudDataBaseHelper database = new CloudDataBaseHelper(context, null, "Ards.db");
		// insert returns the new MessageId, or -1 if the insert fails. That id becomes both the
		// request code and the notification id, so each message gets its own notification and
		// PendingIntent rather than replacing the previous one.
		int messageId = (int) database.getWritableDatabase().insert("tblMessages", null, values);
		database.close();

		Intent notificationIntent = intent != null ? intent : new Intent(context, MessageSenderViewActivity.class);
		// Passes the row id under "notificationID" to the activity that is started.
		notificationIntent.putExtra("notificationID", messageId);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
		// request code; FLAG_IMMUTABLE is required for pending intents on recent Android versions.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, messageId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist from Android O onward. Creating a channel whose id already exists
			// updates its name, so the channel takes the title of the latest message.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// setAutoCancel removes the notification once the user taps it.
		builder.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(message)
				.setContentIntent(pendingIntent).setAutoCancel(true);
		manager.notify(messageId, builder.build());
	}

	public static void playNotificationSound(Context context) {
		Ringtone ringtone = RingtoneManager.getRingtone(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// getRingtone can return null when no default sound is available, and playback is then
		// skipped.
		if (ringtone != null) {
			ringtone.play();
		}
	}
}

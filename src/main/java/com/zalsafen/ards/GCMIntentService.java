/*
 * Handles GCM callbacks delivered through the library's intent service. onMessage may send a debug
 * request back to the app server, and it shows a notification with sound when a message extra is
 * present. onRegistered saves the new id in Prefs and passes it to
 * DeviceRegistrar.registerWithServer. onUnregistered asks the server to drop the id saved earlier.
 */
package com.zalsafen.ards;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Errors are dropped without logging; ARDSMain asks for registration again whenever
	 * GCMRegistrar reports no id.
	 */
	@Override
	protected void onError(Context context, String errorId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String message = (String) extras.get("message");
			String debug = (String) extras.get("debug");

			// The debug and message extras are handled independently, so one push can do both.
			if (debug != null) {
				// Make a request back to the app server to report debug details.
				DefaultHttpClient httpClient = new DefaultHttpClient();
				// The id is collapse_key, URL-encoded, or the text "null" when absent. Any failure
				// is ignored.
				HttpGet req = new HttpGet(
						"http://app-server.example/conference/debug?id="
								+ Uri.encode(String.valueOf(extras.get("collapse_key"))));
				try {
					httpClient.execute(req);
				} catch (ClientProtocolException e) {
					// ignore
				} catch (IOException e) {
					// ignore
				} finally {
					// Shutdown runs whatever happens, releasing the client's connections even when
					// execute throws.
					httpClient.getConnectionManager().shutdown();
				}
			}

			if (message != null) {
				LauncherUtils.generateNotification(context, message,
						context.getString(R.string.app_name), null);
				LauncherUtils.playNotificationSound(context);
			}
		}
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Device is now subscribed. Persist this state and register with the
		// server.
		if (registrationId != null) {
			try {
				SharedPreferences settings = Prefs.get(context);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("deviceRegistrationID", registrationId);
				editor.commit();
			} catch (Exception ex) {
			}
		}
		// If playing the sound throws ActivityNotFoundException the method returns early, so the
		// id is stored locally but never sent to the server.
		try{
			LauncherUtils.playNotificationSound(context);
		}catch (ActivityNotFoundException ex){
			return;
		}
		DeviceRegistrar.registerWithServer(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		final SharedPreferences preferences = Prefs.get(context);
		// The id comes from Prefs rather than the registrationId argument, so a missing entry
		// sends null to the server.
		String deviceRegistrationID = preferences.getString(
				"deviceRegistrationID", null);
		DeviceRegistrar.unregisterWithServer(context, deviceRegistrationID);
	}
}

package com.zalsafen.ards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.c2dm.C2DMBaseReceiver;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * C2DM receiver that handles incoming messages the same way GCMIntentService does, and toasts
 * registration errors.
 */
public class C2DMReceiver extends C2DMBaseReceiver {
	public C2DMReceiver() {
		super("YOUR_GCM_SENDER_ID");
	}

	// Called when a cloud message has been received.
	 protected void onMessage(Context context, Intent intent) {
		    Bundle extras = intent.getExtras();
		    if(extras != null) {
		      // The cast fails if the extra is present but is not a String.
		      String message = (String) extras.get("message");
		      String debug = (String) extras.get("debug");
		      if(debug != null) {
		        // Make a request back to the app server to report debug details.
		        DefaultHttpClient httpClient = new DefaultHttpClient();
		        // The id is collapse_key, URL-encoded, or the text "null" when absent. Any failure
		        // is ignored.
		        HttpGet req = new HttpGet("http://app-server.example/conference/debug?id=" + Uri.encode(String.valueOf(extras.get("collapse_key"))));
		        try {
		          httpClient.execute(req);
		        } catch (ClientProtocolException e) {
		          // ignore
		        } catch (IOException e) {
		          // ignore
		        } finally {
		          httpClient.getConnectionManager().shutdown();
		        }
		      }

		      // A push with only "debug" and no "message" shows no notification.
		      if(message != null) {
		        LauncherUtils.generateNotification(context, message, context.getString(R.string.app_name), null);
		        LauncherUtils.playNotificationSound(context);
		      }
		    }
		  }

	// Called when a registration token has been received.
	@Override
	public void onRegistered(Context context, String registrationId)
			throws IOException {
		// Device is now subscribed. Persist this state and register with the
		// server.
		if (registrationId != null) {
			// If the local save fails, the error is swallowed. Server registration still runs
			// below, even when registrationId is null.
			try {
				SharedPreferences settings = Prefs.get(context);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("deviceRegistrationID", registrationId);
				editor.commit();
			} catch (Exception ex) {
			}
		}
		DeviceRegistrar.registerWithServer(context, registrationId);
	}

	@Override
	public void onUnregistered(Context context) {
		// Sends the stored ID, which is null if none was ever saved.
		final SharedPreferences preferences = Prefs.get(context);
		String deviceRegistrationID = preferences.getString(
				"deviceRegistrationID", null);
		DeviceRegistrar.unregisterWithServer(context, deviceRegistrationID);
	}

	@Override
	public void onError(Context context, String errorId) {
		// Show the registration error to the user.
		Toast.makeText(context, "Messaging registration error: " + errorId,
				Toast.LENGTH_LONG).show();
	}
}

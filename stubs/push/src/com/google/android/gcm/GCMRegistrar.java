/*
 * Stand-in for Google's GCM client library and push service, which can't be had here. It offers
 * only the members the app calls. Google's service is a plain stand-in: register() makes a
 * registration id and hands it to the app's GCMIntentService, as the service would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String REGISTRATION_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device can take push messages from the stand-in service. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in needs nothing from the manifest but the app's GCMIntentService. */
	public static void checkManifest(Context context) {
	}

	/** The id the service handed out, or "" when the app is not registered. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		// GCM asks Google's service and receives the id later; this stub ignores senderIds, makes
		// a random id and starts the app's GCMIntentService itself.
		String registrationId = UUID.randomUUID().toString();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
		intent.putExtra("registration_id", registrationId);
		context.startService(intent);
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(REGISTRATION_ID, registrationId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}

/*
 * Gives every caller the same private SharedPreferences file, named by
 * SessionManager.ARDS_Preference_Key, so a value such as eula_displayed written in one place can
 * be read in another.
 */
package com.zalsafen.ards;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorronia.ards.utils.SessionManager;

/**
 * The app's shared preferences, which hold deviceRegistrationID and accountName.
 */
public final class Prefs {
	public static SharedPreferences get(Context context) {
		return context.getSharedPreferences(SessionManager.ARDS_Preference_Key, Context.MODE_PRIVATE);
	}
}

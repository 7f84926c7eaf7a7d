/*
 * Reports this device's GCM registration id to the app server on background threads, so callers
 * return at once and learn the outcome only through preferences and log warnings. Both public
 * calls go through makeRequest, which builds the form fields and sends them through
 * AppEngineClient under the stored account name. Registration stores the id in Prefs only after a
 * 200 reply, while unregistration clears the stored id and account name whatever the reply.
 */
package com.zalsafen.ards;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeviceRegistrar {

	  public static final String STATUS_EXTRA = "Status";

	  public static final int REGISTERED_STATUS = 1;

	  public static final int AUTH_ERROR_STATUS = 2;

	  public static final int UNREGISTERED_STATUS = 3;

	  public static final int ERROR_STATUS = 4;

	  private static final String TAG = "DeviceRegistrar";
	  /**
	   * Passed by ARDSMain to GCMRegistrar.register; it is the same text given to the
	   * GCMIntentService base constructor.
	   */
	  public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	  /**
	   * Both calls go to the same endpoint; makeRequest's register flag decides the isreg sent.
	   */
	  private static final String UNREGISTER_PATH = "/iPushRegistration.aspx";
	  private static final String REGISTER_PATH = "/iPushRegistration.aspx";

	  public static void registerWithServer(final Context context,
			  final String deviceRegistrationID) {

		  System.out.println("Device reg id is:"+deviceRegistrationID);
			  new Thread(new Runnable() {

		    public void run() {
		      // A pending account authorization is ignored without logging, so registration waits
		      // for the next call from ARDSMain or GCMIntentService.
		      try {
			HttpResponse res = makeRequest(context, deviceRegistrationID, REGISTER_PATH, true);
			// A 200 reply stores the id, a 400 reply is dropped silently, and any other code, such
			// as 500, is logged as "Registration error 500". In both failure cases the id is not
			// stored.
			if(res.getStatusLine().getStatusCode() == 200) {
			  // Registration succeeded
			  SharedPreferences settings = Prefs.get(context);
			  SharedPreferences.Editor editor = settings.edit();
			  editor.putString("deviceRegistrationID", deviceRegistrationID);
			  editor.commit();
			}else if(res.getStatusLine().getStatusCode() != 400) {
			  Log.w(TAG, "Registration error " + res.getStatusLine().getStatusCode());
			}
		      } catch(AppEngineClient.PendingAuthException pae) {
			// Ignore
		      } catch(Exception ex) {
			Log.w(TAG, "Registration error " + ex.getMessage());
		      }
		    }
		  }).start();
	  }

	  public static void unregisterWithServer(final Context context,
			  final String deviceRegistrationID) {

		  new Thread(new Runnable() {

		    public void run() {
		      try {
			HttpResponse res = makeRequest(context, deviceRegistrationID, UNREGISTER_PATH, false);
			if(res.getStatusLine().getStatusCode() != 200) {
			  Log.w(TAG, "Unregistration error " + res.getStatusLine().getStatusCode());
			}
		      } catch(Exception ex) {
			Log.w(TAG, "Unregistration error " + ex.getMessage());
		      } finally {
			// Runs in finally, so the local id and account are cleared even when the server call
			// failed or threw.
			SharedPreferences settings = Prefs.get(context);
			SharedPreferences.Editor editor = settings.edit();
			editor.remove("deviceRegistrationID");
			editor.remove("accountName");
			editor.commit();
		      }
		    }
		  }).start();
	  }

	  private static HttpResponse makeRequest(Context context,String deviceRegistrationID,String urlPath,boolean register)
		      throws Exception {
SharedPreferences settings = Prefs.get(context);
// May be null when no account was stored; it is handed to AppEngineClient unchanged.
String accountName = settings.getString("accountName", null);
		// For register=true on a tablet the fields are isreg=1, devregid, evid=1, deviceid when
		// ANDROID_ID is available, and deviceName=AndroidTablet.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		 if(register){
		  params.add(new BasicNameValuePair("isreg", "1"));
		 }else{
			 params.add(new BasicNameValuePair("isreg", "0"));
		 }
		params.add(new BasicNameValuePair("devregid", deviceRegistrationID)); // Device reg ID
		params.add(new BasicNameValuePair("evid", "1"));
		String deviceId = Settings.Secure.getString(context.
                getContentResolver(), Settings.Secure.ANDROID_ID);  
		if(deviceId != null)
		  params.add(new BasicNameValuePair("deviceid", deviceId));
		String deviceName = (isTablet(context))?"AndroidTablet":"AndroidPhone";
		params.add(new BasicNameValuePair("deviceName", deviceName)); // Device name

		 AppEngineClient client = new AppEngineClient(context, accountName);
		 return client.makeRequest(urlPath, params);
		      }

	  static boolean isTablet(Context context) {
		  	int xlargeBit = Configuration.SCREENLAYOUT_SIZE_XLARGE;
		  	Configuration config = context.getResources().getConfiguration();
		    // Size values are not separate bits. XLARGE (4) passes, while LARGE (3) gives 3 & 4 =
		    // 0, so only extra-large screens count as tablets.
		    return ((config.screenLayout & xlargeBit) == xlargeBit);
		  }
	}

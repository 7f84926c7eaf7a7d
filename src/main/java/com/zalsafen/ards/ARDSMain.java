/*
 * Starts the app. onCreate stores the application context and a network-reachability result in
 * SessionManager, checks push registration, shows SplashView and posts a delayed message to
 * TimerHandler. When that message arrives, selectView reads the stored EULA flag and shows either
 * EULAView or the home screen. backPressed keeps Back disabled until showHomeScreen runs, and
 * removeModalView leads back to the home screen from a modal layout.
 */
package com.zalsafen.ards;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.dorronia.ards.utils.SessionManager;
import com.dorronia.ards.view.EULAView;
import com.dorronia.ards.view.HomeScreenView;
import com.dorronia.ards.view.SplashView;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.dorronia.cloudframework.CloudUtils;
import com.garnera.framework.CloudViewUtils;
import com.google.android.gcm.GCMRegistrar;

/**
 * Launcher activity: shows the splash for three seconds, then the EULA on first run or else the
 * home screen, and checks push registration both at creation and on every resume.
 */
public class ARDSMain extends CloudActivity {

	/**
	 * False while the splash or EULA is showing, so onBackPressed swallows Back; only
	 * showHomeScreen sets it to true.
	 */
	private boolean backPressed = false;
	private TimerHandler mTimerHandler = new TimerHandler();
private Context appContext;
	/**
	 * Created along with the activity, so the delayed message is handled on that thread's looper;
	 * any message at all triggers the view switch.
	 */
	private class TimerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			onLoadingTimerExpire();
		}
	};

	public int mEulaAccept;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display foreground splash screen

		SessionManager.Instance().setAppContext(getApplicationContext());
		 String android_id = Settings.Secure.getString(getBaseContext().
                 getContentResolver(), Settings.Secure.ANDROID_ID); 
		 System.out.println("android_id::"+android_id);
		 
		 // The result is kept in the static SessionManager.hasNetwork for other code to read, and
		 // it is computed once per onCreate.
		 SessionManager.hasNetwork =CloudUtils.hitURL("http://app-server.example/EHB1245/Scripts/NetworkReachability.php");
		    
		
		 GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			final String regId = GCMRegistrar.getRegistrationId(this);
			System.out.println("1.Reg id is:"+regId);
			// An empty id means GCM has not registered this device yet, so register() is called
			// and the id arrives later in GCMIntentService.onRegistered; an existing id is only
			// re-sent to the app server.
			if (regId != null && !"".equals(regId)) {
				System.out.println("2.Reg id is:"+regId);
				DeviceRegistrar.registerWithServer(this,regId);
			}else{
				GCMRegistrar.register(this, DeviceRegistrar.SENDER_ID);
			}
			
		SplashView loadingView = (SplashView) CloudViewUtils.inflateView(
				this, SplashView.VIEW_RESOURCE_ID);
		loadingView.onLoad();
		setContentView(loadingView);
		mTimerHandler.sendMessageDelayed(new Message(), 3000);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Repeats the onCreate check each time the activity comes to the foreground, so an id
		// obtained meanwhile is also sent to the app server.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		final String regId = GCMRegistrar.getRegistrationId(this);
		System.out.println("1.Reg id is:"+regId);
		if (regId != null && !"".equals(regId)) {
			System.out.println("2.Reg id is:"+regId);
			DeviceRegistrar.registerWithServer(this,regId);
		}else{
			GCMRegistrar.register(this, DeviceRegistrar.SENDER_ID);
		}
	
		
		
	}
	@Override
	protected void onDestroy() {
		// The splash timer must not fire on a destroyed activity.
		mTimerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void onLoadingTimerExpire() {
		selectView();
	}

	protected void selectView() {
		// -1 is the default when "eula_displayed" was never stored, so only then is the EULA shown.
		mEulaAccept = getSharedPreferences(SessionManager.ARDS_Preference_Key, Context.MODE_PRIVATE).getInt(SessionManager.Eula_Preference_Key, -1);
		if (mEulaAccept == -1) {
			EULAView eulaView = (EULAView) CloudViewUtils.inflateView(this, EULAView.VIEW_RESOURCE_ID);
			setContentView(eulaView);
			eulaView.onLoad();
		} else {
			showHomeScreen();
		}
	}

	private void showHomeScreen() {
		final HomeScreenView homeScreenView = (HomeScreenView) CloudViewUtils.inflateView(this,
				HomeScreenView.VIEW_RESOURCE_ID);
		setContentView(homeScreenView);
		homeScreenView.onLoad();
		backPressed = true;
	}

	@Override
	public void onBackPressed() {
		if (backPressed) {
			super.onBackPressed();
		}
	}

	/**
	 * Unloads the modal layout first, then replaces it with a newly inflated home screen, which
	 * also enables Back.
	 */
	public void removeModalView(CloudLayout modalView) {
		modalView.onUnload();
		showHomeScreen();
	}

}

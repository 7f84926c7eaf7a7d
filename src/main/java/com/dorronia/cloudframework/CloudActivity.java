/*
 * Routes the back key first through hooked standalone views, then through the foreground
 * navigation controller, and reaches the platform's default handling only when all of them agree.
 * Views register with addBackButtonHook; controllers are installed with
 * setForegroundNavigationController.
 */
package com.dorronia.cloudframework;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.ArrayList;

public class CloudActivity extends Activity {

	CloudNavigationController mForgroundNavigationController;
	ArrayList<CloudView> mAllHookedViews = new ArrayList<CloudView>();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;
		// When any hooked view or the controller returns false, the key is consumed: the method
		// returns false without calling super.onKeyDown, so the default back action does not run.
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			for (int nCount = 0; nCount < mAllHookedViews.size(); nCount++) {
				CloudView hookedView = mAllHookedViews.get(nCount);
				if( hookedView.onBackKeyPressed() == false ) {
					return bResult;
				}
			}
			if (mForgroundNavigationController != null) {
				if( mForgroundNavigationController.processBackKey() == false ) {
					return bResult;
				}
			}
		}
		bResult = super.onKeyDown(keyCode, event);
		return bResult;
	}
	
	protected void setForegroundNavigationController(CloudNavigationController navigationController) {
		mForgroundNavigationController = navigationController;
	}
	
	public void addBackButtonHook(CloudView view) {
		// Views inside a navigation controller get the back key through it
		if (view.mNavigationController == null) {
			for (int nCount = 0; nCount < mAllHookedViews.size(); nCount++) {
				CloudView hookedView = mAllHookedViews.get(nCount);
				if( hookedView == view ) {
					return;
				}
			}
			mAllHookedViews.add(view);
		}
	}
	
	public void removeBackButtonHook(CloudView view) {
		mAllHookedViews.remove(view);
	}
}

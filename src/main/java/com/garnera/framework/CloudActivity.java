/*
 * Routes the back key through registered layouts, then through the current view controller, before
 * the default activity handling; either of them can consume the key.
 */
package com.garnera.framework;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.ArrayList;

public class CloudActivity extends Activity
{
	public CloudViewController mViewController;	
	ArrayList<CloudLayout> mAllHookedViews = new ArrayList<CloudLayout>();
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// 1: Check our layouts first if implements back key logic.
			for( int i = 0; i < mAllHookedViews.size(); ++i )
			{
				CloudLayout hookedView = mAllHookedViews.get(i);
				// Any hooked layout returning false stops the back key here, and returning false
				// without calling super skips the default back handling.
				if( !hookedView.onBackKeyPressed() )
					return false;
			}
			
			// 2: Check down the view hiearchy if controller allows back key
			if( mViewController != null )
			{				
				if( !mViewController.processBackKey() )
					return false;
			}
		}
			
		return super.onKeyDown(keyCode, event);
	}
	
	public void addBackButtonHook(CloudLayout view)
	{
		// Only layouts without a controller are hooked, and a layout already in the list is not
		// added twice.
		if( view.mViewController == null )
		{
			for( int i = 0; i < mAllHookedViews.size(); ++i )
			{
				if( mAllHookedViews.get(i) == view )
					return;
			}
			
			mAllHookedViews.add(view);
		}
	}
	
	public void removeBackButtonHook(CloudLayout view)
	{
		mAllHookedViews.remove(view);
	}
}

/*
 * Shows a loading view first, then builds a tabbed screen whose tabs come from a
 * CloudTabDataProvider and whose content area swaps to each tab's CloudView. `hideLoadingScreen`
 * creates a ViewFlipper holding a body (content area above a CloudTabBar) and then calls
 * `setupTabs`. `setupTabs` reads `mTabDataProvider`, so `setTabDataProvider` must be called before
 * the loading screen is hidden. The tab bar's radio group calls `onCheckedChanged`, which notifies
 * the outgoing and incoming views. Modal views are extra flipper children shown over the body.
 */
package com.dorronia.cloudframework;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

public abstract class CloudTabActivity extends CloudActivity implements RadioGroup.OnCheckedChangeListener {
	
	LinearLayout mBody;
	LinearLayout mContent;
	CloudTabBar mTabBar;
	CloudView mCurrentView;
	CloudView mLoadingView;
	ViewFlipper mBaseFlipper;
	CloudTabDataProvider mTabDataProvider;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The content height leaves room for the tab bar and the estimated status bar. For example, on
	 * a 480x800 screen at density 1.5 it is 800 - 120 - 38 = 642 pixels.
	 */
	private void createTabViews() {
		mBaseFlipper = new ViewFlipper(this);
		mBaseFlipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mBody = new LinearLayout(this);
		mBody.setOrientation(LinearLayout.VERTICAL);
		mBody.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mBaseFlipper.addView(mBody);
		setContentView(mBaseFlipper);
		
		DisplayMetrics dm = CloudUtils.getDisplay(this);		
		int nBodyHeight = dm.heightPixels - CloudUtils.convertDIPToPixels(CloudTabBar.HEADER_HEIGHT,
				this) - CloudUtils.getStatusBarHeight(this);
		
		mContent = new LinearLayout(this);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, nBodyHeight));
		mBody.addView(mContent);
		
		mTabBar = new CloudTabBar(this);
		// `finalizeTabs` registers this activity as the radio group listener, so the link must be
		// set before tabs are finalized.
		mTabBar.mActivity = this;
		mBody.addView(mTabBar);
	}
	
	/**
	 * The modal is appended after the body and `showNext` moves to it with a fade. Views owned by
	 * a navigation controller are not sent `viewWillAppear` here.
	 */
	public void presentModalView(CloudView view) {
		mBaseFlipper.addView(view);
		mBaseFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in));
	    mBaseFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out));
		mBaseFlipper.showNext();
		if(view.mNavigationController == null)			
			view.viewWillAppear();
	}
	
	/**
	 * `showPrevious` steps back one flipper child before the modal is notified and removed. It
	 * assumes the given view is the one currently shown.
	 */
	public void removeModalView(CloudView view) {
		mBaseFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in));
	    mBaseFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out));
		mBaseFlipper.showPrevious();
		view.viewWillDisappear();		
	    mBaseFlipper.removeView(view);
	}
	
	/**
	 * Replaces the whole content view, so any existing tab views are dropped; `hideLoadingScreen`
	 * rebuilds them from scratch.
	 */
	public void showLoadingScreen(CloudView view) {
		mLoadingView = view;
		view.viewWillAppear();
		setContentView(view);
	}
	
	public void hideLoadingScreen() {
		hideLoadingScreen(0);
	}
	
	public void hideLoadingScreen(int selectedTab) {
		if(mLoadingView != null)
			mLoadingView.viewWillDisappear();
		createTabViews();
		mLoadingView = null;
		setupTabs(selectedTab);
	}
	
	public void setTabDataProvider(CloudTabDataProvider provider) {
		mTabDataProvider = provider;
	}

	/**
	 * At most six tabs are added. A provider reporting 8 gets tabs 0 to 5 only.
	 */
	public void setupTabs(int selectedTab) {
		int nTotalTabs = mTabDataProvider.getTabCount();
		int nMainTabs = nTotalTabs;
		
		if(nTotalTabs > 6)
			nMainTabs = 6;
		
	    for(int i=0; i<nMainTabs; i++) {
	    	Bitmap bitmap = mTabDataProvider.getBitmapForTab(i);
	    	Bitmap checkedBitmap = mTabDataProvider.getCheckedBitmapForTab(i);
	    	mTabBar.addTab(mTabDataProvider.getTitleForTab(i),
	    			bitmap, checkedBitmap);
	    }
	    
	    // Checking the selected tab fires `onCheckedChanged`, which fills the content area for the
	    // first time.
	    mTabBar.finalizeTabs(selectedTab);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// `checkedId` works as a tab index because `CloudTabBar.addTab` gives buttons the ids 0,
		// 1, 2 and so on.
		CloudView view = mTabDataProvider.getViewForTab(checkedId);
		// The old view is told it disappears before the content is cleared, even when the provider
		// returns null for the new tab.
		if(mCurrentView != null) {
			mCurrentView.viewWillDisappear();
			mCurrentView = null;
		}
		mContent.removeAllViews();
		
		if(view != null) {
		    mCurrentView = view;
			// A view with a navigation controller is shown through the controller's content, and
			// that controller becomes the foreground one.
			if(view.mNavigationController != null) {
				mContent.addView(view.mNavigationController.getContent());
				setForegroundNavigationController(view.mNavigationController);
			} else {
				mContent.addView(view);
				setForegroundNavigationController(null);
			}
			view.viewWillAppear();
		} 
	}
}

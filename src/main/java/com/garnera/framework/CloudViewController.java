/*
 * Runs a navigation stack of CloudLayout screens on a ViewFlipper, with an optional CloudTitleBar
 * above it, inside one vertical content layout. setView must be called first: it builds the
 * content and places the root screen. pushView and popView then add or remove the top screen, call
 * onUnload on the screen that leaves and onLoad on the one that arrives, and slide the screens
 * with 500 ms animations. A title is stored for each screen in a table and put on the bar at each
 * change; when popping back to a screen with no title, the home title is shown. processBackKey
 * lets the top screen decide whether back goes to the controller at all.
 */
package com.garnera.framework;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.ViewFlipper;

import java.util.Hashtable;

public class CloudViewController  {

	ViewFlipper mFlipper;
	CloudTitleBar mTitleView;
	LinearLayout mContentLayout;
	CloudActivity mContext;
	/**
	 * Hashtable rejects null keys and values, so setTitle(null) throws.
	 */
	Hashtable<CloudLayout, String> mHashTitles = new Hashtable<CloudLayout, String>();
	String mHomeTitle;
	
	TranslateAnimation mInAnimationLeft;
	TranslateAnimation mOutAnimationLeft;
	
	TranslateAnimation mInAnimationRight;
	TranslateAnimation mOutAnimationRight;
	
	public CloudViewController(CloudActivity c) {
		mContext = c;
		// Push pair: the outgoing screen slides from 0 to -1 parent widths (off to the left) while
		// the incoming one moves from +1 to 0. The pop pair below mirrors this.
		mOutAnimationLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        mOutAnimationLeft.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
        mOutAnimationLeft.setDuration(500);
        
        mInAnimationLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        mInAnimationLeft.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
        mInAnimationLeft.setDuration(500);
        
        mOutAnimationRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        mOutAnimationRight.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
        mOutAnimationRight.setDuration(500);
        
        mInAnimationRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        mInAnimationRight.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
        mInAnimationRight.setDuration(500);
        
        // A single flipper is created here and reused by every setView call.
        mFlipper = new ViewFlipper(c);
	}
	
	public CloudTitleBar getTitlebar()
	{
		return mTitleView;
	}
	
	public void setView(CloudLayout view, boolean bShowHeader)
	{
		// Calling setView again clears the flipper and the content layout, so the whole stack is
		// replaced by the new root screen.
		mFlipper.removeAllViews();
		mFlipper.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		if (mContentLayout != null)
		{
			mContentLayout.removeAllViews();         
		}
		else
		{
			mContentLayout = new LinearLayout(mContext);
			mContentLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			mContentLayout.setOrientation(LinearLayout.VERTICAL);
		}
		
		// On a first call without a header, mTitleView stays null and every caption update below
		// is skipped.
		if (bShowHeader)
		{
			mTitleView = new CloudTitleBar(mContext);
			mContentLayout.addView(mTitleView);
		}
		
		mContentLayout.addView(mFlipper);
		mFlipper.addView(view);
		
		
		// The controller link is set before onLoad so the screen can reach the controller while it
		// loads.
		view.mViewController = this;
		
		// views hosted by a tab controller activity are not loaded here
		if (!(mContext instanceof CloudTabControllerActivity))
			view.onLoad();
	}
	
	public ViewGroup getContent()
	{
		return mContentLayout;
	}
	
	public void setTitle(String s)
	{
		// The last child is the top of the stack and the screen shown after a push, so the title
		// is stored for that screen.
		CloudLayout view = (CloudLayout) mFlipper.getChildAt(mFlipper.getChildCount() - 1);
		mHashTitles.put(view, s);
		
		if (mTitleView != null)
		{
			mTitleView.setCaption(s);
		}
	}
	
	public void setHomeTitle(String sTitle)
	{
		mHomeTitle = sTitle;
		if (mTitleView != null)
		{
			mTitleView.setCaption(sTitle);
		}
	}
	
	public void pushView(CloudLayout view, boolean animated)
	{
		view.mViewController = this;
		// The covered screen's title is read before the new screen is added so the new screen can
		// inherit it.
		CloudLayout currentView = (CloudLayout) mFlipper.getCurrentView();
		currentView.onUnload();
		String sOldTitle = mHashTitles.get(currentView);
		
		mFlipper.addView(view);
		
		
		// When animated is false, the flipper keeps whichever animations were set last, so a plain
		// push after an animated pop still slides.
		if (animated)
		{
			mFlipper.setInAnimation(mInAnimationLeft);
			mFlipper.setOutAnimation(mOutAnimationLeft);
		}
		
		// The new view is already the last child here, so a setTitle call made inside onLoad is
		// stored for it and found just below.
		view.onLoad();
		
		if (mTitleView != null)
		{
			String sTitle = mHashTitles.get(view);
			if (sTitle != null)
			{
				mTitleView.setCaption(sTitle);
			}		
			else if (sOldTitle != null)
			{
				// The inherited title is only stored in the table; the bar keeps its current
				// caption.
				mHashTitles.put(view, sOldTitle);
			}
		}
		
		// showNext moves the display from the covered screen to the newly appended last child.
		mFlipper.showNext();
	}
	
	public void popView(boolean animated)
	{
		CloudLayout currentView = (CloudLayout) mFlipper.getCurrentView();
		currentView.onUnload();
		
		if (animated)
		{
			mFlipper.setInAnimation(mInAnimationRight);
			mFlipper.setOutAnimation(mOutAnimationRight);
		}
		
		// Example: with 3 children, index 1 is the screen being uncovered. With a single child
		// nothing is loaded and the caption stays, yet that only screen is still removed below;
		// processBackKey checks for more than one screen before popping.
		int nCurrent = mFlipper.getChildCount();
		
		if (nCurrent - 2 >= 0)
		{
			CloudLayout view = (CloudLayout) mFlipper.getChildAt(nCurrent - 2);
			view.onLoad();
			
			String sTitle = mHashTitles.get(view);
			
			if (mTitleView != null)
				mTitleView.setCaption(sTitle == null ? mHomeTitle : sTitle);
		
		}
		
		mFlipper.showPrevious();
		
		
		
		// The view is removed only after showPrevious(), so the flipper switches away from it
		// first. Its title goes with it.
		mFlipper.removeView(currentView);
		mHashTitles.remove(currentView);
	}
	
	public boolean processBackKey()
	{
		boolean bHandled = false;
		
		CloudLayout view = (CloudLayout) mFlipper.getCurrentView();
		// If the screen returns false, this method returns false. If it returns true, the
		// controller pops when there are several screens and returns false; it returns true only
		// when the root screen is showing.
		if (view.onBackKeyPressed())
		{
			if (mFlipper.getChildCount() > 1)
				popView(true);
			else
				bHandled = true;
		}
		
		return bHandled;
	}
	
}

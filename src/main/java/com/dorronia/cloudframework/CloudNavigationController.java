/*
 * Keeps a stack of CloudViews inside a ViewFlipper; the top of the stack is the last child and the
 * one shown, with an optional toolbar above it in a vertical layout. setView resets the stack to
 * one root view. pushView and popView add or remove the top view with sliding animations, call
 * viewWillDisappear and viewWillAppear, and update the toolbar title from a per-view title table.
 * processBackKey lets the host activity turn the back key into a pop.
 */
package com.dorronia.cloudframework;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.ViewFlipper;

import java.util.Hashtable;

public class CloudNavigationController {

	ViewFlipper mFlipper;
	CloudActivity mContext;

	LinearLayout mContentLayout;
	
	CloudToolBar mHeaderView;
	String mHomeTitle;
	
	/**
	 * Title for each stacked view; an entry is removed when its view is popped.
	 */
	Hashtable<CloudView, String> mHashTitles;
	
	TranslateAnimation mOutAnimationLeft;
	TranslateAnimation mInAnimationLeft;
	
	TranslateAnimation mOutAnimationRight;
	TranslateAnimation mInAnimationRight;
	
	public CloudNavigationController(CloudActivity context) {
		mHashTitles = new Hashtable<CloudView, String>();
		mContext = context;
		
		// The Left animations serve pushView: the old view slides off to the left (x from 0 to -1
		// parent widths) while the new one enters from the right (1 to 0). The Right pair reverses
		// this for popView. All take 500 ms with deceleration.
		mOutAnimationLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, -1.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 0f);
		mOutAnimationLeft.setInterpolator(
				AnimationUtils.loadInterpolator(
						mContext, 
						android.R.anim.decelerate_interpolator));
		mOutAnimationLeft.setDuration(500);
		
		mInAnimationLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1f, 
				Animation.RELATIVE_TO_PARENT, 0f, 
				Animation.RELATIVE_TO_PARENT, 0f, 
				Animation.RELATIVE_TO_PARENT, 0f);
		mInAnimationLeft.setInterpolator(
				AnimationUtils.loadInterpolator(
						mContext, 
						android.R.anim.decelerate_interpolator));
		mInAnimationLeft.setDuration(500);
		
		mOutAnimationRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, 
				Animation.RELATIVE_TO_PARENT, 1f, 
				Animation.RELATIVE_TO_PARENT, 0f, 
				Animation.RELATIVE_TO_PARENT, 0f);
		mOutAnimationRight.setInterpolator(
				AnimationUtils.loadInterpolator(
						mContext, 
						android.R.anim.decelerate_interpolator));
		mOutAnimationRight.setDuration(500);
		
		mInAnimationRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1f, 
				Animation.RELATIVE_TO_PARENT, 0f, 
				Animation.RELATIVE_TO_PARENT, 0f, 
				Animation.RELATIVE_TO_PARENT, 0f);
		mInAnimationRight.setInterpolator(
				AnimationUtils.loadInterpolator(
						mContext, 
						android.R.anim.decelerate_interpolator));
		mInAnimationRight.setDuration(500);

		mFlipper = new ViewFlipper(context);
	}
	
	public CloudToolBar getToolbar() {
	    return mHeaderView;
	}
	
	/**
	 * Clears the flipper and content layout, then rebuilds them around view as the new root. With
	 * bShowHeader, a fresh toolbar is added above the flipper.
	 */
	public void setView(CloudView view, boolean bShowHeader) {
		mFlipper.removeAllViews();
		mFlipper.setLayoutParams(
				new TableLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, 
						ViewGroup.LayoutParams.FILL_PARENT));

		if( mContentLayout != null ) {
			mContentLayout.removeAllViews();
		} else {
			mContentLayout = new LinearLayout(mContext);
			mContentLayout.setLayoutParams(
						new TableLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, 
								ViewGroup.LayoutParams.FILL_PARENT));
			mContentLayout.setOrientation(LinearLayout.VERTICAL);
		}
		if( bShowHeader ) {
			mHeaderView = new CloudToolBar(mContext);
			mContentLayout.addView(mHeaderView);
		}
		
		mContentLayout.addView(mFlipper);
		mFlipper.addView(view);
		
		view.setNavigationController(this);
		// Don't call viewWillAppear when hosted in a tab activity
		if( (mContext instanceof CloudTabActivity) == false ) {
			view.viewWillAppear();
		}
	}
	
	public ViewGroup getContent() {
		return mContentLayout;
	}
	
	public void setTitle(String title) {
		
		
		// Stores the title for the last child, the top of the stack, so setView must have been
		// called first.
		CloudView topMostView = (CloudView)mFlipper.getChildAt(mFlipper.getChildCount() - 1);
		mHashTitles.put(topMostView, title);
		
		if( mHeaderView != null ) {
			mHeaderView.setTitle(title);
		}
	}
	
	public void setHomeTitle(String sTitle) {
		mHomeTitle = sTitle;
		if( mHeaderView != null ) {
			mHeaderView.setTitle(sTitle);
		}
	}

	/**
	 * The current view must be the last child, which push and pop keep true, so showNext moves to
	 * the view just added. When a toolbar exists, a new view with no stored title inherits the
	 * previous view's title, which the header already shows.
	 */
	public void pushView(CloudView newView, boolean animated) {
		newView.setNavigationController(this);
		
		CloudView oldTopMost = (CloudView) mFlipper.getCurrentView();
		oldTopMost.viewWillDisappear();
		String sOldTitle = mHashTitles.get(oldTopMost);
		mFlipper.addView(newView);
		if( animated ) {
			mFlipper.setInAnimation(mInAnimationLeft);
			mFlipper.setOutAnimation(mOutAnimationLeft);
		} else {
			mFlipper.setInAnimation(null);
			mFlipper.setOutAnimation(null);
		}
		newView.viewWillAppear();
		
		if( mHeaderView != null ) {
			String sTitle = mHashTitles.get(newView);
			if( sTitle != null ) {
				mHeaderView.setTitle(sTitle);
			}
			else {
				if( sOldTitle != null ) {
					mHashTitles.put(newView, sOldTitle);
				}
			}
		}
		mFlipper.showNext();
	}
	
	/**
	 * Sets the header to the lower view's stored title, or mHomeTitle, then removes the old top
	 * and its title. showPrevious runs before removeView so the displayed view moves down before
	 * the child is taken out.
	 */
	public void popView(boolean animated) {
		CloudView oldTopMostView = (CloudView) mFlipper.getCurrentView();
		oldTopMostView.viewWillDisappear();
		if( animated ) {
			mFlipper.setInAnimation(mInAnimationRight);
			mFlipper.setOutAnimation(mOutAnimationRight);
		} else {
			mFlipper.setInAnimation(null);
			mFlipper.setOutAnimation(null);
		}
		int nCurrent = mFlipper.getChildCount();
		if( (nCurrent - 2) >= 0 ) {
			CloudView newView = (CloudView) mFlipper.getChildAt(nCurrent - 2);
			newView.viewWillAppear();
			String sTitle = mHashTitles.get(newView);
			if( mHeaderView != null ) {
				if( sTitle != null ) {
					mHeaderView.setTitle(sTitle);
				} else {
					mHeaderView.setTitle(mHomeTitle);
				}
			}
		}
		mFlipper.showPrevious();
		mFlipper.removeView(oldTopMostView);
		mHashTitles.remove(oldTopMostView);
	}
	
	/**
	 * Returns true, letting the activity handle back, only when the current view accepts the key
	 * and is the root. With more views it pops and returns false; a view that refuses the key also
	 * gives false.
	 */
	public boolean processBackKey() {
		boolean bResult = false;
		
		CloudView currentView	= (CloudView) mFlipper.getCurrentView();
		if( currentView.onBackKeyPressed() ) {
			if( mFlipper.getChildCount() > 1 ) {
				popView(true);
			} else {
				bResult = true;
			}
		}
		return bResult;
	}
}

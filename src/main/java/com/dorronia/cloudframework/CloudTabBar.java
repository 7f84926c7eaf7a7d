/*
 * A horizontal bar of image radio buttons used as the tab strip of CloudTabActivity. Tabs are
 * added one by one with ids counting from zero. `finalizeTabs` then sizes them evenly across the
 * screen, hooks up the activity as listener and checks one tab.
 */
package com.dorronia.cloudframework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class CloudTabBar extends LinearLayout {
	
	RadioGroup mRadioGroup;
	/**
	 * Next id to assign; the ids match the provider's tab indexes.
	 */
	int	mTabId;
	/**
	 * Height in dip. CloudTabActivity subtracts the same value when sizing its content area.
	 */
	public static int HEADER_HEIGHT = 80;
	public CloudTabActivity	mActivity;

	public CloudTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CloudTabBar(Context context) {
		super(context);
		init();
	}
	
	void init() {
		int nHeight = CloudUtils.convertDIPToPixels(HEADER_HEIGHT, getContext());
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, nHeight));
        int colors[] =  new int[] {0xFF434343, 0xFF232323, 0xFF000000};
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        setBackgroundDrawable(g);
        
        mRadioGroup = new RadioGroup(getContext());
		mRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        mRadioGroup.setGravity(Gravity.TOP);
        addView(mRadioGroup);
        mTabId = 0;
	}
	
	public void addTab(String sTitle, Bitmap bitmap, Bitmap checkedBitmap) {
		String s = sTitle;
		// A null or empty title is replaced with a placeholder title.
		if(s == null || s.length() == 0) {
			s = "test";
		}
		CloudImageRadioButton v = new CloudImageRadioButton(getContext());
		v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		v.setRadioImages(s, bitmap, checkedBitmap);
		v.setId(mTabId);
		mTabId++;
		mRadioGroup.addView(v);
	}
	
	/**
	 * Each button gets an equal share of the screen width. For example, 480 pixels and 4 tabs
	 * gives 120 pixels per tab.
	 */
	public void finalizeTabs(int selectedTab) {		
		Display display = ((Activity) getContext()).getWindow().getWindowManager().getDefaultDisplay();
		int nScreenWidth = display.getWidth();	
		int nTotalDiff = 0;
		int nWidth = (nScreenWidth+nTotalDiff)/mRadioGroup.getChildCount();
		
		for(int i=0; i<mRadioGroup.getChildCount(); i++) {
			CloudImageRadioButton b = (CloudImageRadioButton) mRadioGroup.getChildAt(i);
			b.setSize(CloudUtils.convertDIPToPixels(HEADER_HEIGHT, getContext()), nWidth);
		}
		// The listener is set before `check`, so the initial check reaches the activity. A
		// `selectedTab` at or past the tab count falls back to tab 0.
		mRadioGroup.setOnCheckedChangeListener(mActivity);
		if(selectedTab < mRadioGroup.getChildCount())
			mRadioGroup.check(selectedTab);
		else
			mRadioGroup.check(0);
	}
	
	public void setSelectedTab(int tabIndex) {
		mRadioGroup.check(tabIndex);
	}
}

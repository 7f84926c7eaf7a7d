/*
 * A header bar with a blue gradient and three columns: left, centered title, right. Each column
 * can hold one replaceable view. Column widths are fixed fractions of the screen width measured
 * when the bar is created.
 */
package com.dorronia.cloudframework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CloudToolBar extends LinearLayout {
	
	/**
	 * Height in dip; it is converted to pixels in `init`.
	 */
	public static int HEADER_HEIGHT = 44;
	LinearLayout mLeftView;
	LinearLayout mRightView;
	LinearLayout mTitleView;
	TextView mTitle;

	public CloudToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CloudToolBar(Context context) {
		super(context);
		init();
	}
	
	public void init() {
        int nHeight = CloudUtils.convertDIPToPixels(HEADER_HEIGHT, getContext());
		DisplayMetrics dm = CloudUtils.getDisplay(getContext());
		int nWidth = dm.widthPixels;
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, nHeight));
        int colors[] =  new int[] {0xFFA6C0CD, 0xFF3E7492, 0xFF255779};
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        setBackgroundDrawable(g);
        
        int nTwoPx = CloudUtils.convertDIPToPixels(2, getContext());
        int nThreePx = CloudUtils.convertDIPToPixels(3, getContext());
        mLeftView = new LinearLayout(getContext());
        // The padding is 2 dip on the sides and bottom and 3 dip on top, and the same padding is
        // used for all three columns.
        mLeftView.setPadding(nTwoPx, nThreePx, nTwoPx, nTwoPx);
        // Columns take 15%, 70% and 15% of the screen width. At 480 pixels that is 72, 336 and 72.
        mLeftView.setLayoutParams(new LinearLayout.LayoutParams((int)(0.15*nWidth), nHeight));
        addView(mLeftView);
        
        mTitleView = new LinearLayout(getContext());
        mTitleView.setLayoutParams(new LinearLayout.LayoutParams((int)(0.7*nWidth), nHeight));
        mTitleView.setPadding(nTwoPx, nThreePx, nTwoPx, nTwoPx);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView);
        
        mTitle = new TextView(getContext());
        mTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(16.0F);
        // The title is a single line and is cut with an ellipsis at the end when it does not fit.
        mTitle.setSingleLine();
        mTitle.setTypeface(Typeface.create("", Typeface.BOLD));
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.addView(mTitle);
        
        mRightView = new LinearLayout(getContext());
        mRightView.setPadding(nTwoPx, nThreePx, nTwoPx, nTwoPx);
        mRightView.setLayoutParams(new LinearLayout.LayoutParams((int)(0.15*nWidth),nHeight));
        mRightView.setGravity(Gravity.RIGHT);
        addView(mRightView);
	}
	
	public void setTitle(String s) {
		if(mTitle != null)
			mTitle.setText(s);
	}

	/**
	 * Replaces any previous left view. The view must have a background, because it is tinted with
	 * a LightingColorFilter. Its height is 40 dip so it fits inside the 44 dip bar.
	 */
	public void setLeftView(View v) {
		mLeftView.removeAllViews();
		v.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0xFF153F68));
        v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CloudUtils.convertDIPToPixels(40, getContext())));
		mLeftView.addView(v);
	}
	
	public void setRightView(View v) {
		mRightView.removeAllViews();
		v.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0xFF153F68));
        v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CloudUtils.convertDIPToPixels(40, getContext())));
		mRightView.addView(v);
	}
	
	/**
	 * This removes the default title text view from the middle column, so the new view takes its
	 * place.
	 */
	public void setTitleView(View v) {		
		mTitleView.removeAllViews();
		v.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0xFF153F68));
        v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CloudUtils.convertDIPToPixels(40, getContext())));
		mTitleView.addView(v);
	}
	
	public void setHeaderDrawable(Drawable d) {
		setBackgroundDrawable(d);
	}
}

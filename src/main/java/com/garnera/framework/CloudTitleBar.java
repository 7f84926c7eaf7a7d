/*
 * Builds a fixed-height header bar from three side-by-side slots over a three-stop vertical
 * gradient: a left slot and a right slot, each 15% of the screen width, and a centered caption
 * slot taking 70%. Both constructors call init, which creates every slot and the caption TextView,
 * so the setters can rely on those fields. setCaption writes into the bold, single-line caption.
 * setLeftView, setRightView and setTitleView each replace one slot's content with a single view,
 * tint its background and give it a height of 40 dip. setTitleView also removes the caption
 * TextView from its slot, so later setCaption calls change text that is no longer shown.
 */
package com.garnera.framework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CloudTitleBar extends LinearLayout {

	LinearLayout mLeftView;
	LinearLayout mCaptionView;
	LinearLayout mRightView;
	
	TextView mCaption;
	
	/**
	 * Height in dip, turned into pixels in init. Because this is a mutable static, changing it
	 * only affects bars built after the change.
	 */
	public static int HEADER_HEIGHT = 44;
	
	public CloudTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public CloudTitleBar(Context context) {
		super(context);
		
		init();
	}
	
	public void init()
	{
		// Example: at density 1.5, 44 dip gives (int)(44*1.5+0.5) = 66 px. The width comes from
		// getScreenWidth, which casts the context to CloudActivity, so the bar must be built with
		// such a context.
		int nHeight = CloudViewUtils.dipToPixels(HEADER_HEIGHT, getContext());
		int nWidth = CloudViewUtils.getScreenWidth(getContext());
		
		// set the height of the top navigation bar
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, nHeight));
		
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFA6C0CD, 0xFF3E7492, 0xFF255779});
				
		// set a gradient as the background
		this.setBackgroundDrawable(g);
		
		// now we need to add the three parts to the top bar, the left view, the caption/title bar 
		// and the right view
		int nTwoPx = CloudViewUtils.dipToPixels(2, getContext());
		int nThreePx = CloudViewUtils.dipToPixels(3, getContext());
		
		mLeftView = new LinearLayout(getContext());
		mLeftView.setPadding(nTwoPx, nThreePx, nTwoPx, nTwoPx);
		// Example on a 480 px wide screen: the left slot is (int)(0.15*480) = 72 px, the caption
		// slot 336 px and the right slot 72 px, which adds up to the full width.
		mLeftView.setLayoutParams(new LinearLayout.LayoutParams((int)(0.15 * nWidth), nHeight));
		addView(mLeftView);
		
		mCaptionView = new LinearLayout(getContext());
		mCaptionView.setLayoutParams(new LinearLayout.LayoutParams((int)(0.7 * nWidth), nHeight));
		mCaptionView.setPadding(nTwoPx, nThreePx, nTwoPx, nTwoPx);
		mCaptionView.setGravity(Gravity.CENTER);
		addView(mCaptionView);
		
		// add the caption
		mCaption = new TextView(getContext());
		// The caption fills its slot, so center gravity centers the text both ways. The
		// single-line and end-ellipsis settings cut a long title with an ellipsis instead of
		// wrapping it.
		mCaption.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mCaption.setGravity(Gravity.CENTER);
		mCaption.setTextColor(Color.WHITE);
		mCaption.setTextSize(16.0f);
		mCaption.setSingleLine();
		mCaption.setTypeface(Typeface.create("", Typeface.BOLD));
		mCaption.setEllipsize(TextUtils.TruncateAt.END);
		mCaptionView.addView(mCaption);
		
		
		mRightView = new LinearLayout(getContext());
		mRightView.setPadding(nTwoPx, nThreePx, nTwoPx, nTwoPx);
		mRightView.setLayoutParams(new LinearLayout.LayoutParams((int)(0.15 * nWidth), nHeight));
		// Right gravity pushes whatever view is placed in this slot against the bar's right edge.
		mRightView.setGravity(Gravity.RIGHT);
		addView(mRightView);
	}
	
	public void setCaption(String s)
	{
		if (mCaption != null)
			mCaption.setText(s);
	}
	
	public void setLeftView(View v)
	{
		mLeftView.removeAllViews();
		// The view must already have a background drawable, or getBackground returns null and the
		// color filter call throws. The white multiplier leaves each channel as it is, and the
		// second color is added on top before clamping. removeAllViews first means the slot only
		// ever holds this one view.
		v.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0xFF153F68));
		v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CloudViewUtils.dipToPixels(40,getContext())));
		mLeftView.addView(v);
	}
	
	public void setRightView(View v)
	{
		mRightView.removeAllViews();
		v.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0xFF153F68));
		v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CloudViewUtils.dipToPixels(40,getContext())));
		mRightView.addView(v);
	}
	
	public void setTitleView(View v)
	{
		// This also removes the caption TextView that init placed here.
		mCaptionView.removeAllViews();
		v.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0xFF153F68));
		v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CloudViewUtils.dipToPixels(40,getContext())));
		mCaptionView.addView(v);
	}
	
	public void setHeaderDrawable(Drawable d)
	{
		// Replaces the gradient background set in init.
		setBackgroundDrawable(d);
	}
}

/*
 * Radio button that paints itself: the normal or checked bitmap, centred a little above the
 * middle, and the title below it with one space-separated word per line, gray when unchecked and
 * white when checked. Its size comes only from setSize, and setRadioImages must be called before
 * it is measured or drawn.
 */
package com.dorronia.cloudframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CloudImageRadioButton extends RadioButton {
		
	Bitmap mBMNormal;
	Bitmap mBMChecked;
	String title;
	
	int mWidth, mHeight;
	int m_nToggleState;

	private void init() {
		m_nToggleState = 0;
	}
	
	public CloudImageRadioButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public CloudImageRadioButton(Context context) {
		super(context);
		init();
	}
	
	public CloudImageRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setSize(int height, int width) {
		mWidth = width;
		mHeight = height;
	}
	
	public void setRadioImages(String title, Bitmap bmNormal, Bitmap bmChecked) {
		this.title = title;
		mBMNormal = bmNormal;
		mBMChecked = bmChecked;
	}
	
	@Override
	public void toggle() {
		super.toggle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bm;
		if (!isChecked()) {
			bm = mBMNormal;			
		} else {
			bm = mBMChecked;
		}
		
		// Example: a 40x40 bitmap in an 80x100 button is drawn at x 20, y 50 - 20 - 13 = 17.
		canvas.drawBitmap(bm, 
				mWidth/2 - bm.getWidth()/2, 
				mHeight/2 - bm.getHeight()/2 - 13,
				null);
						
		Paint p = new Paint();
		p.setARGB(50, 255, 255, 255);
		p.setTextAlign(Paint.Align.CENTER);
		
		if (!isChecked()) {
			p.setColor(Color.GRAY);
		} else {
			p.setColor(Color.WHITE);
		}		
		int nX = mWidth/2;
		// The first word's baseline sits 14 pixels above the bottom, and each further word is 11
		// pixels lower; a 100-high button puts words at 86 and 97.
		int nY = mHeight - 14;
		
		String[] titleStringArray = title.split(" ");
		
		for (int nCount = 0; nCount < titleStringArray.length; nCount++) {
			canvas.drawText(titleStringArray[nCount],nX, nY, p);
			nY += 11;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int nWidth = mWidth;
		// Ignores the measure specs. It widens mWidth to the checked bitmap's width when mWidth is
		// not larger.
		if (nWidth <= mBMChecked.getWidth()) {
			mWidth = mBMChecked.getWidth();
		}
		setMeasuredDimension(mWidth, mHeight);
	}
}

/*
 * RelativeLayout that paints a rounded rectangle filled with its inner paint behind its children,
 * with a corner radius of 5 px. The default paint has alpha 225 of 255 and is antialiased.
 * setBorderPaint ignores its argument.
 */
package com.garnera.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TransparentRelativePanel extends RelativeLayout {

	private Paint innerPaint, borderPaint;

	public TransparentRelativePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TransparentRelativePanel(Context c) {
		super(c);
		init();
	}

	private void init() {
		innerPaint = new Paint();
		innerPaint.setARGB(225, 101, 96, 151);
		innerPaint.setAntiAlias(true);

	}

	public void setInnerPaint(Paint innerPaint) {
		// The new paint is used on the next draw.
		this.innerPaint = innerPaint;
	}

	public void setBorderPaint(Paint borderPaint) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		RectF drawRect = new RectF();
		// The rectangle covers the measured size and is drawn before super.dispatchDraw, so the
		// children appear on top of it.
		drawRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

		// make a rounded rectangle
		canvas.drawRoundRect(drawRect, 5, 5, innerPaint);
		super.dispatchDraw(canvas);
	}

}

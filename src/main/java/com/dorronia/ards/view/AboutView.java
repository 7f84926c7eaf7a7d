/*
 * Builds on CloudLayout and leaves onInit, onLoad and onUnload empty, so the view fetches nothing
 * and keeps no state; both constructors only pass through to the base class.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garnera.framework.CloudLayout;

/**
 * About tab: its layout shows the about text, the founders and the organizers.
 */
public class AboutView extends CloudLayout {

	public AboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AboutView(Context context) {
		super(context);
	}

	@Override
	protected void onInit() {
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onUnload() {
	}
}

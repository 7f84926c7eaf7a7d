/*
 * Abstract base for framework screens. Subclasses implement the inflate, appear and disappear
 * callbacks that CloudUtils and CloudTabActivity call. An optional navigation controller decides
 * how the view is hosted and where its title goes.
 */
package com.dorronia.cloudframework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class CloudView extends LinearLayout {
	protected CloudNavigationController mNavigationController;
	
	public CloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CloudView(Context context) {
		super(context);
	}
	
	public void setNavigationController(CloudNavigationController n) {
		mNavigationController = n;
	}
	
	public CloudNavigationController getNavigationController() {
		return mNavigationController;
	}
	
	/**
	 * The default returns true; subclasses override it to handle the back key themselves.
	 */
	public boolean onBackKeyPressed() {
		return true;
	}
	
	/**
	 * This requires a navigation controller to be set first.
	 */
	public void setTitle(String sTitle) {
		mNavigationController.setTitle(sTitle);
	}
	
	abstract public void OnInflated();
	abstract public void viewWillAppear();
	abstract public void viewWillDisappear();
}

/*
 * Abstract LinearLayout base for screens in the tab and modal framework; a set mViewController
 * makes the activity show the layout and route back keys through that controller.
 */
package com.garnera.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class CloudLayout extends LinearLayout
{
	public CloudViewController mViewController;
	
	public CloudLayout( Context context, AttributeSet attrs ) 
	{
		super(context, attrs);
	}
	
	public CloudLayout( Context context )
	{
		super( context );
	}
	
	public abstract void onLoad();
	public abstract void onUnload();
	
	public boolean onBackKeyPressed()
	{
		return true;
	}

	public void setTitle(String sTitle)
	{
		mViewController.setTitle(sTitle);
	}
	
	protected abstract void onInit();
}

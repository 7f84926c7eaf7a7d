/*
 * Static view helpers: inflating a layout and running onInit on a CloudLayout root, showing a
 * one-button alert, reading the screen size in pixels, converting dip to pixels and picking a
 * status bar height from the display size.
 */
package com.garnera.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class CloudViewUtils {

	public static View inflateView(CloudActivity context, int viewResId)
	{
		View view = null;
		
		try
		{
			// The layout is inflated without a parent. On any exception an alert shows the message
			// and null is returned, so callers must handle null.
			view = context.getLayoutInflater().inflate(viewResId, null, true);
			
			if (view instanceof CloudLayout)
			{
				((CloudLayout) view).onInit();
			}
			
		}
		catch (Exception ex)
		{
			CloudViewUtils.showAlertBox(context, ex.getLocalizedMessage());
		}
		
		return view;
	}
	
	public static void showAlertBox(Context context, String message)
	{
		// Uses an empty title and an "Ok" button.
		showAlertBox(context, "", message, "Ok");
	}
	
	public static void showAlertBox(Context context, String title, String message, String buttonCaption)
	{
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);

		dlgAlert.setMessage(message);
		dlgAlert.setTitle(title);
		// The button has no listener, so pressing it only closes the dialog.
		dlgAlert.setPositiveButton(buttonCaption, null);
		dlgAlert.setCancelable(true);
		dlgAlert.create().show();
	}
	
	public static int getScreenHeight(CloudActivity context)
	{
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		
	    return dm.heightPixels;
	}
	
	public static int getScreenWidth(Context context)
	{
		DisplayMetrics dm = new DisplayMetrics();
	    ((CloudActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    return dm.widthPixels;
	}
	
	public static int dipToPixels(int dip, Context context)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dip at
		// density 1.5 gives 4.5+0.5 = 5.0, which becomes 5.
		return (int) (dip * density + 0.5f);
	}
	
	public static int getStatusBarHeight(Context context)
	{
		// A value of 25 is used unless the pixel size exactly matches one of the three portrait
		// sizes below; for example 480x800 gives 38, while 800x480 in landscape falls back to 25.
		int statusBarHeight = 25;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		int nWidth = dm.widthPixels;
		int nHeight = dm.heightPixels;
		
		if (nWidth == 240 && nHeight == 320)
		{
			statusBarHeight = 20;
		}
		else if (nWidth == 320 && nHeight == 480)
		{
			statusBarHeight = 25;
		}
		else if (nWidth == 480 && nHeight == 800)
		{
			statusBarHeight = 38;
		}
		
		
		return statusBarHeight;
	}
}

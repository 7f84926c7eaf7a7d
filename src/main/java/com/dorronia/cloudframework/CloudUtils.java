/*
 * Static helpers shared by the framework. They cover message dialogs, layout inflation, button
 * visibility, a bare HTTP POST, dip-to-pixel conversion, screen metrics, opening URLs, sending
 * mail, reading streams and estimating the status bar height. Methods that read screen metrics
 * cast the Context to Activity.
 */
package com.dorronia.cloudframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class CloudUtils {
	public static void showMsgBox(String sMsg, Context c) {
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(c);         
		dlgAlert.setMessage(sMsg);         
		dlgAlert.setTitle("");         
		dlgAlert.setPositiveButton("OK", null);         
		dlgAlert.setCancelable(true);         
		dlgAlert.create().show();
	}
	
	/**
	 * The layout is inflated without a parent, and CloudViews get `OnInflated` right away. If
	 * inflation throws, the message is shown in a dialog and null is returned.
	 */
	public static Object getViewFromXML(CloudActivity activity, int nResId) {
		View view = null;
		
		try {
			view = activity.getLayoutInflater().inflate(nResId, null, true);
			if(view instanceof CloudView) {
				CloudView v = (CloudView)view;
				v.OnInflated();
			}
		} catch (Exception e) {
			CloudUtils.showMsgBox(e.getLocalizedMessage(), activity);
		}
		
		return view;
	}
	
	/**
	 * `show` is a View visibility value such as VISIBLE or GONE. The id must name a Button in the
	 * group.
	 */
	public static void setButtonVisibility(ViewGroup grp, int nResId, int show) {
		Button b = (Button)grp.findViewById(nResId);
		b.setVisibility(show);
	}
		
	/**
	 * Sends a POST with no body and ignores the response. It returns true only when `execute`
	 * completes without throwing, and the connection manager is shut down in every case. It blocks
	 * the calling thread.
	 */
	public static boolean hitURL(String sURL) {
        boolean success = false;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(sURL);
		try {
			httpClient.execute(httppost);
			success = true;
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
        return success;
	}

	/**
	 * Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 2 dip at
	 * density 0.75 gives 1.5 + 0.5 = 2.
	 */
	public static int convertDIPToPixels(int nDip, Context c) {
		float scale = c.getResources().getDisplayMetrics().density;
		return (int)(nDip*scale + 0.5f);
	}
	
	public static DisplayMetrics getDisplay(Context c) {
		DisplayMetrics dm = new DisplayMetrics();
        ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
	
	public static int getScreenHeight(Context c) {
		DisplayMetrics dm= getDisplay(c);
        return dm.heightPixels;
	}
	
	public static void openURL(String sURL, Context c) {
		Intent websiteIntent = new Intent(Intent.ACTION_VIEW,
        Uri.parse(sURL));
		c.startActivity(websiteIntent);
	}
	
	/**
	 * The chooser lets the user pick a mail app. The subject line is fixed.
	 */
	public static void sendMail(String sMailId, String sBody, Context c) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND); 
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {sMailId});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "PT Content Master");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, sBody);
		c.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}	
	
	/**
	 * Reads the stream as UTF-8 in 1024-char chunks until end of stream. A null stream gives an
	 * empty string, and the stream is not closed here.
	 */
	public static String StreamToString(InputStream in) throws IOException {
		if(in != null) {
		    Writer writer = new StringWriter();

		    char[] buffer = new char[1024];
		    Reader reader = new BufferedReader(
		            new InputStreamReader(in, "UTF-8"));
		    int n;
		    while ((n = reader.read(buffer)) != -1) {
		        writer.write(buffer, 0, n);
		    }
		    return writer.toString();
		} else {
		    return "";
		}
	}
	
	// Estimates the status bar height from a few known screen sizes.
	public static int getStatusBarHeight(Context c) {
		// Sizes not listed keep the 25 pixel default. For example, 480x800 gives 38, while
		// 720x1280 gives 25.
		int nSBarHeight = 25;
		DisplayMetrics dm= CloudUtils.getDisplay(c);
		int nWidth = dm.widthPixels;
		int nHeight = dm.heightPixels;
		if(nWidth == 240 && nHeight == 320)
			nSBarHeight = 20;
		else if(nWidth == 320 && nHeight == 480)
			nSBarHeight = 25;
		else if(nWidth == 480 && nHeight == 800)
			nSBarHeight = 38;
		
		return nSBarHeight;
	}
}

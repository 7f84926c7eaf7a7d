/*
 * Shows a web page in an embedded WebView, by default ARDSAPIConstant.AspenWebsiteUrl, inside a
 * CloudLayout tab. onLoad configures the WebView, shows a wait dialog, loads FeedUrl and starts a
 * thread that dismisses the dialog after a fixed 7 second sleep, whether or not the page has
 * finished. The back key walks back through the WebView history before falling through to the
 * framework.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.garnera.framework.CloudLayout;
import com.zalsafen.ards.R;

public class AspenSnowMassView extends CloudLayout {
	
	protected static final int MSGNEWFEEDITEMINFO = 0x1;
	 
	public static final int HOTEL_WEBSITE = 101;
	public static final int ASPEN_WEBSITE = 102;
	public static final int PHYSICIAN_WEBSITE = 103;
	public static final int CORP_REPS_WEBSITE = 104;
    public static final int OTHER_WEBSITE = 105;
    
	public static final int VIEW_RESOURCE_ID = R.layout.aspen_snowmass_view;
	private WebView ardsWebview; 	
	private ProgressDialog waitingfordata;
	
	int CurrentAction = ASPEN_WEBSITE;
	/**
	 * setFeedUrl affects only loads started after it, because onLoad reads this field when it
	 * runs.
	 */
	String FeedUrl = ARDSAPIConstant.AspenWebsiteUrl;
	
	public AspenSnowMassView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AspenSnowMassView(Context context) {
		super(context);
	}
	
	public void setAction(int action)
	{
	  CurrentAction = action;
	}
	
	public void setFeedUrl(String feedurl)
	{
	  FeedUrl = feedurl;
	}
	
	@Override
	protected void onInit() {
	}

	@Override
	public void onLoad() {
		ardsWebview = (WebView) this.findViewById(R.id.ards_webview);
		
		WebSettings webSettings = ardsWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
	
		ardsWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// A new dialog is made only when none is showing. The dismiss thread sets the field back
		// to null, so a later onLoad shows a fresh one.
		if(waitingfordata==null)
		{
			waitingfordata = new ProgressDialog(this.getContext());
			waitingfordata.setMessage("Please wait while loading...");
			waitingfordata.setCancelable(true);
			waitingfordata.show();
		}				
		
		try{			
			ardsWebview.setWebViewClient(new WebViewClient() {
				
				public void onPageFinished(WebView view, final String url)	{
					
				}
				
				@Override
				public void onReceivedSslError(
						WebView view, SslErrorHandler handler, SslError error) {
					// Cancelling makes a page with a certificate error fail to load rather than
					// continue.
					handler.cancel();
				}
				
			});
			
			ardsWebview.loadUrl(FeedUrl);
			
		}
		catch(Exception e){
			e.printStackTrace();
			Log.e("Exception::::)))))))))))))))))",e.getMessage());
		}
		
		// Dismiss the progress dialog after a fixed delay
		final Thread dismissThread = new Thread()	{
			@Override
			public void run() {
				// If onLoad ran twice within the 7 seconds, the first thread clears the field. The
				// second thread's dismiss then throws, and the empty catch absorbs it.
				try {
					sleepThread();
						waitingfordata.dismiss();
						waitingfordata = null;
				} catch (Exception e) {
					
				}						

			}
		};
		dismissThread.start();
	}

	@Override
	public void onUnload() {
		
	}
	
	protected void sleepThread()
	{
	    try {
	      Thread.sleep(7000);
	    } catch (InterruptedException e) {
	      e.printStackTrace();
	    }
	}

	@Override
	public boolean onBackKeyPressed() {				
		// While the WebView has history, back navigates within the page and returns false. Only
		// when there is no history does the framework handle the key.
		boolean intercepted = ardsWebview.canGoBack();
	    if(intercepted)
	    {
	    	ardsWebview.goBack();
	    	intercepted = false;
	    }
	    else    	
	    	intercepted = super.onBackKeyPressed();
	    
	    return intercepted;
	}
}

/*
 * Shows the page at FeedUrl in a WebView with JavaScript, plugins, zoom and wide viewport turned
 * on. setFeedUrl has to run before onLoad, because onLoad configures the view, installs the client
 * and then loads the URL. The client keeps every link inside this WebView and shows a progress
 * dialog from the first resource load until a page finishes. The back key walks the WebView
 * history first.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnera.framework.CloudLayout;
import com.zalsafen.ards.R;

/**
 * Social Media Views
 */
public class SocialMediaView extends CloudLayout {
	public static final int VIEW_RESOURCE_ID = R.layout.social_media_view;
	private WebView ardsWebview;
	private ProgressDialog waitingfordata;
	protected static final int MSGNEWFEEDITEMINFO = 1;
	/**
	 * Static, so the URL set through any instance is the one every instance loads, and it stays
	 * set after the view is unloaded.
	 */
	public static String FeedUrl ;
	public static final int OTHER_WEBSITE = 105;
	int CurrentAction = OTHER_WEBSITE;

	public SocialMediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SocialMediaView(Context context) {
		super(context);
	}

	public void setAction(int nAction) {
		CurrentAction = nAction;
	}

	public void setFeedUrl(String strUrl) {
		FeedUrl = strUrl;
	}

	@Override
	protected void onInit() {
	}

	@Override
	public void onLoad() {
		ardsWebview = (WebView) findViewById(R.id.ards_webview);
		
		WebSettings webSettings = ardsWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		ardsWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		ardsWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {

				// A dialog is made only when none exists, so a page that loads many resources
				// shows a single dialog.
				if (waitingfordata == null) {
					waitingfordata = new ProgressDialog(getContext());
					waitingfordata.setMessage("Please wait while loading...");
					waitingfordata.setCancelable(true);
					waitingfordata.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// Clearing the field lets the next page's first resource load open a fresh dialog.
				// If the user cancels the dialog, isShowing is false, so the field stays set and
				// no further dialog appears.
				if (waitingfordata != null && waitingfordata.isShowing() ) {
					waitingfordata.dismiss();
					waitingfordata = null;
				}
			}
		});
		
		ardsWebview.clearView();
		ardsWebview.loadUrl(FeedUrl);
	}

	@Override
	public void onUnload() {

	}

	@Override
	public boolean onBackKeyPressed() {
		boolean result;
		// While there is history, the key steps back and returns false; only at the first page
		// does the layout's default handling decide the result.
		if (ardsWebview.canGoBack()) {
			ardsWebview.goBack();
			result = false;
		} else {
			result = super.onBackKeyPressed();
		}
		return result;
	}
}

package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnera.framework.CloudLayout;
import com.zalsafen.ards.R;

/**
 * Screen that shows a web page for the given feed URL
 */
public class WebViewScreen extends CloudLayout {
	public static final int VIEW_RESOURCE_ID = R.layout.webview_screen;
	private WebView ardsWebview;
	private ProgressDialog waitingfordata;
	protected static final int MSGNEWFEEDITEMINFO = 1;
	String FeedUrl;
	public static final int HOTEL_WEBSITE = 101;
	public static final int ASPEN_WEBSITE = 102;
	public static final int PHYSICIAN_WEBSITE = 103;
	public static final int CORP_REPS_WEBSITE = 104;
	public static final int OTHER_WEBSITE = 105;
	int CurrentAction;

	public WebViewScreen(Context context) {
		super(context);
	}

	public WebViewScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Scroll bar
        ardsWebview.setScrollbarFadingEnabled(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        ardsWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        ardsWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadURL(url, null);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Dismissal goes through the handler message so it runs on the handler's thread
				// alongside the posted loads.
				Message m = new Message();
				m.what = WebViewScreen.MSGNEWFEEDITEMINFO;
				viewUpdateHandler.sendMessage(m);
				super.onPageFinished(view, url);
			}
		});
		ardsWebview.clearView();
		loadWebViewItem();
	}

	@Override
	public void onUnload() {

	}

	@Override
	public boolean onBackKeyPressed() {
		boolean result;
		if (ardsWebview.canGoBack()) {
			ardsWebview.goBack();
			result = false;
		} else {
			result = super.onBackKeyPressed();
		}
		return result;
	}

	/**
	 * Used to send messages back to the UI thread
	 *
	 */
	Handler viewUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only MSGNEWFEEDITEMINFO is handled. The dialog is dismissed but the field keeps its
			// reference, so later page finishes dismiss the same dialog again.
			switch (msg.what) {
				case MSGNEWFEEDITEMINFO:
					if (waitingfordata != null)
						waitingfordata.dismiss();
					break;
			}
		}
	};

	private void loadWebViewItem() {

		String progressMessage, progressTitle;
		progressMessage = "Please wait while loading...";
		progressTitle = null;

		// The switch has only a default branch, so every action value loads FeedUrl.
		switch (CurrentAction) {
			default:
				loadURL(FeedUrl, null);
				break;
		}
		// loadURL only posts the load, so when onLoad runs on the handler's thread this dialog
		// exists before the page can finish and send the dismiss message.
		waitingfordata = ProgressDialog.show(getContext(), progressTitle, progressMessage);
		waitingfordata.setCancelable(true);
	}
	/**
	 * post_data is not used; the URL is always loaded with a plain loadUrl.
	 */
	public void loadURL(final String url, final String post_data) {
        viewUpdateHandler.post(new Runnable() {
            @Override
            public void run() {
            	String strURL;

                strURL = url;
                if (!strURL.startsWith("http"))
                    strURL = "http://" + strURL;
                if (strURL.indexOf('?') > -1)
                    ardsWebview.loadUrl(strURL);
                else
                    ardsWebview.loadUrl(strURL);
            }
        });
    }
}

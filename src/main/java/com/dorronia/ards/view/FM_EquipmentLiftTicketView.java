/*
 * Fetches a document URL for an equipment or lift ticket program and shows that document inside a
 * WebView. onLoad puts up a spinner the user cannot cancel and hands fetchData and bindUI to a
 * CloudThread. fetchData posts to EquipmentLiftPath plus the static id, reads the body as
 * ISO-8859-1 text and splits it at a marker string. It then pulls the DocURL element out with an
 * XmlPullParser. bindUI closes the spinner and loads the URL-encoded DocURL through an online
 * document viewer in the WebView. The caller sets the static id before pushing the view, and every
 * instance shares it.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.entity.HotelInfo;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

public class FM_EquipmentLiftTicketView extends CloudLayout {
	public static final int VIEW_RESOURCE_ID = R.layout.fm_equipment_liftticket_view;

	/**
	 * Because this is static, the last writer decides the request. FM_EquipmentRentalsView writes
	 * 2 or 3 here just before pushing.
	 */
	static int id;

	WebView webview;
	private ProgressDialog mLoading;

	public boolean fromHome=true;
	/**
	 * Assigned only on a 200 status; the rest of fetchData reads the body straight from the
	 * response.
	 */
	HttpEntity entity;

	HotelInfo hotelDetails;
	/**
	 * Filled by the XML parse in fetchData and read by bindUI. It keeps its earlier value, or
	 * null, when no DocURL element is found.
	 */
	String DocURL;
	/**
	 * Holds the split body; the parser always reads index 1.
	 */
	String[] mPrograminfo;
	
	public FM_EquipmentLiftTicketView(Context context) {
		super(context);
	}
	
	public FM_EquipmentLiftTicketView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onInit() {

	}

	@Override
	public void onLoad() {

		webview = (WebView) findViewById(R.id.program);
		// Not cancelable, so only bindUI's cancel call closes it.
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		
		ThreadFunction threadFunc = new ThreadFunction() {
			public void Function() {
				fetchData();
			};
		};
		ThreadFunction uiFunc = new ThreadFunction() {
			public void Function() {
				try {
					bindUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		CloudThread cloudThread = new CloudThread();
		cloudThread.execute(threadFunc, uiFunc);
	}

	protected void fetchData() {
		// Reset first so that a split result from an earlier load is not reused.
		mPrograminfo=null;
		try {
			
			HttpClient httpclient = new DefaultHttpClient();
			// Example: with id 3 the request goes to EquipmentLiftPath followed by 3.
			HttpPost httppost = new HttpPost(
					ARDSAPIConstant.EquipmentLiftPath
							+ id);
			Log.e("log_tag", "id is s sis  success 1 \n" + id);
			HttpResponse response = httpclient.execute(httppost);
			System.out.println(httppost.getAllHeaders());
			System.out.println(httppost.getRequestLine());

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				entity = response.getEntity();
			}
			System.out.println(response.getStatusLine());
			Log.e("log_tag", "connection success 2 ");
			InputStream inputstream = response.getEntity().getContent();
			String result = null;
			try {
				// ISO-8859-1 maps each byte to exactly one char, so the marker comparison below
				// works byte for byte; the reader buffer is 8 chars.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputstream, "iso-8859-1"),
						8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine drops line endings, so each line gets a newline back, and the text
					// always ends with one.
					sb.append(line + "\n");
				}
				inputstream.close();
				result = sb.toString();
				Log.e("log_tag", "connection success of pin 2 ");
				System.out.println("RESULT of program webservice is : "
						+ result);
				// If the marker is present, index 1 becomes the text after its first occurrence,
				// up to any next one. Otherwise the whole body goes to index 1 behind an empty
				// index 0.
				if (result.contains("\u00ef\u00bb\u00bf"))
					mPrograminfo = result.split("\u00ef\u00bb\u00bf");
				else
					mPrograminfo = new String[] { "", result };

				System.out.println("RESULT of split  webservice is : "
						+ mPrograminfo[1]);
			} catch (Exception e) {
				Log.e("log_tag", "Error converting result " + e.toString());
			}
			// The connection manager is shut down once the body has been read and before parsing
			// starts.
			httpclient.getConnectionManager().shutdown();

			// parse xml data
			XmlPullParser xpp = Xml.newPullParser();
			StringReader xmlreader = new StringReader(mPrograminfo[1]);
			xpp.setInput(xmlreader);

			int eventType = xpp.getEventType();
			// Walks every event. Only a START_TAG named DocURL, in any case, is used, and a later
			// DocURL overwrites an earlier one.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String mName = xpp.getName();
				Log.d("log_tag", "nAME : " + mName);
				// getName is null for text events, so the START_TAG test must come first for && to
				// skip equalsIgnoreCase on null.
				if (eventType == XmlPullParser.START_TAG
						&& mName.equalsIgnoreCase("DocURL")) {
					// nextText returns the element's text and stops on its END_TAG, so the loop's
					// next() continues after the element.
					DocURL = xpp.nextText();
					System.out.println("DocURL IS : " + DocURL);
				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			// A network or parse failure is only printed, and bindUI still runs afterwards with
			// whatever DocURL holds.
			e.printStackTrace();
		}

	}
	
	protected void bindUI() {
	
		// The settings are applied before loadUrl so that the first page already uses them.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		mLoading.cancel();
		mLoading = null;
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}
		});

		webview.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			// Returning true after loadUrl keeps links followed from the viewer page inside this
			// WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		// Uri.encode escapes DocURL so that its own ? and & characters stay inside the url
		// parameter instead of splitting the viewer's query.
		String url = "https://docs.google.com/gview?embedded=true&url="+Uri.encode(DocURL);
		webview.loadUrl(url);
		
	}
	
	@Override
	public void onUnload() {

	}

}

/*
 * Fetches the address of the current program document from a web service and shows that document
 * in a WebView through the Google Docs viewer. onLoad shows a spinner and hands fetchData and
 * bindUI to CloudThread. fetchData posts to the program endpoint, reads the reply, drops the byte
 * order mark prefix and pull-parses the XML for the DocURL element. It stores the result in the
 * shared DocURL field, which bindUI reads after removing the spinner and configuring the WebView,
 * to build and load the viewer URL.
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

/**
 * View class for Program's PDF View
 * 
 * 
 */
public class ProgramPDFView extends CloudLayout {
	public static final int VIEW_RESOURCE_ID = R.layout.program_pdf_view;

	HotelInfo hotelDetails;


	private ProgressDialog mLoading;

	WebView webview;
	HttpEntity entity;
	String[] r ;
	String DocURL;
	public boolean fromHome = true;
	public ProgramPDFView(Context context) {
		super(context);
	}

	public ProgramPDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onInit() {

	}

	public void onLoad() {
		
		webview = (WebView) findViewById(R.id.program);
		
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

		ThreadFunction threadFunc = new ThreadFunction() {

			public void Function() {
				fetchData();
			}
		};

		ThreadFunction uiFunc = new ThreadFunction() {

			public void Function() {
				
				try {
					bindUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		new CloudThread().execute(threadFunc, uiFunc);

	}




	@SuppressWarnings("unused")
	protected void fetchData() {
		 // This local r hides the field of the same name; only the local is filled and parsed.
		 String[] r = null;
		  try {
				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httppost = new HttpPost(
						"http://conference-host.example/conference/iProgram.aspx?id=2015");

				Log.e("log_tag", "connection success 1 ");
				HttpResponse response = httpclient.execute(httppost);
				System.out.println(httppost.getAllHeaders());
				System.out.println(httppost.getRequestLine());
				// entity is only kept for a 200 reply, but the body below is read whatever the
				// status.
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					entity = response.getEntity();

				}

				System.out.println(response.getStatusLine());
				Log.e("log_tag", "connection success 2 ");

				BufferedReader reader = null;
				
				InputStream input = response.getEntity().getContent();
				try {
				
					// ISO-8859-1 maps each byte to one char, which is why the byte order mark
					// appears as the three chars tested below. Every line gets "\n" appended
					// again, so line endings come out as "\n".
					reader = new BufferedReader(
							new InputStreamReader(input, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					
					input.close();
					String result = sb.toString();

					Log.e("log_tag", "connection success of pin 2 ");

					System.out.println("RESULT of program webservice is : "
							+ result);
					// The UTF-8 byte order mark as decoded with ISO-8859-1
					if(result.contains("\u00ef\u00bb\u00bf")){
						// After the split, r[1] is the text between the first mark and the next
						// one, or to the end. With no mark the whole reply is placed at r[1], so
						// the parser sees it either way; e.g. mark plus "<x/>" splits into "" and
						// "<x/>".
						r = result.split("\u00ef\u00bb\u00bf");
					} else {
						r = new String[] { "", result };
					}
					
					System.out.println("RESULT of split  webservice is : "
							+ r[1]);

				} catch (Exception e) {

					// If reading fails, r stays null, so setInput below throws and the outer catch
					// logs it, leaving DocURL unchanged.
					Log.e("log_tag",
							"Error converting result " + e.toString());
				}
				httpclient.getConnectionManager().shutdown();
				
				XmlPullParser parser;
				parser = Xml.newPullParser();
				parser.setInput(new StringReader(r[1]));
					
				int eventType = parser.getEventType();
				// Walks every event, but only a START_TAG named DocURL (in any case) is used, and
				// nextText reads its text. With several DocURL elements the last one wins.
				while (eventType != XmlPullParser.END_DOCUMENT){
					String name = parser.getName();
					Log.d("log_tag", "nAME : "+name);
					switch (eventType){
						
						case XmlPullParser.START_TAG:
							if (name.equalsIgnoreCase("DocURL")) {
								DocURL = parser.nextText();
								System.out.println("DocURL IS : "+DocURL);
							} 
							break;
					}
					eventType = parser.next();
				}
		
			
				} catch (Exception e) {
			e.printStackTrace();
		}
		 
		 
	}
		 
		
		

	@SuppressWarnings("deprecation")
	protected void bindUI() {


		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Ends the spinner shown in onLoad, so bindUI relies on onLoad having shown it.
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
		
			// Returning true after loadUrl keeps every followed link inside this WebView instead
			// of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		
		// Uri.encode escapes ':', '/', '?' and '&' in DocURL, so the whole address travels to the
		// viewer as a single url parameter.
		webview.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(DocURL));

	}


	public void onUnload() {
		
		
	}

}

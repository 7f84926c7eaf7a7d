/*
 * Shows hotel information: underlined section headings, the about text, the website link, the
 * cancellation policy and a photo. On load a CloudThread job first fills hotelDetails, from the
 * SessionManager cache or through HotelAPI with the result cached. It then runs bindUI to put the
 * fields on screen and make the website text tappable. A tapped link ending in .pdf goes to
 * PDFHelper; any other link opens in a WebViewScreen pushed onto the inherited view controller.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronia.ards.api.HotelAPI;
import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.entity.HotelInfo;
import com.dorronia.ards.utils.PDFHelper;
import com.dorronia.ards.utils.SessionManager;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

public class HotelView extends CloudLayout {

	public final static int VIEW_RESOURCE_ID = R.layout.hotel_view;

	public HotelView(Context context) {
		super(context);
	}

	public HotelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onInit() {
	}

	@Override
	public void onLoad() {
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(true);
		// Any failure while labelling, such as a missing or non-text view, is swallowed so the
		// data load below still starts.
		try {
			SpannableString content = new SpannableString("About");
			// The span runs from index 0 to the text's length, so the whole heading is underlined,
			// for example 0 to 5 for About.
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			((TextView) findViewById(R.id.hotel_about_label)).setText(content);
			
			content = new SpannableString("Link to Website");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			((TextView) findViewById(R.id.hotel_link_label)).setText(content);
			
			content = new SpannableString("Cancellation Policy");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			((TextView) findViewById(R.id.hotel_policy_label)).setText(content);
		}
		catch (Exception e) {
		}
		
		ThreadFunction threadFunc = new ThreadFunction() {
			public void Function() {
				fetchData();
			}
		};

		ThreadFunction uiFunc = new ThreadFunction() {
			public void Function() {
				try {
					bindUI();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		new CloudThread().execute(threadFunc, uiFunc);
	}

	HotelInfo hotelDetails;
	
	private ProgressDialog mLoading;

	protected void fetchData() {
		// The first visit fetches and stores; later visits reuse the stored object without a
		// network call. If the API returns null, null is stored, so the next visit tries again.
		if(SessionManager.Instance().getHotelInfo() == null){
			hotelDetails = HotelAPI.getHotelInfo();
			SessionManager.Instance().setHotelInfo(hotelDetails);
		}else{
			hotelDetails = SessionManager.Instance().getHotelInfo();
		}
	}

	public boolean fromHome = true;
	
	protected void bindUI() {
		mLoading = null;
		// With no details the three texts keep their layout values, but the link listener below is
		// still attached.
		if(hotelDetails != null){
			((TextView) findViewById(R.id.hotel_about_text)).setText(hotelDetails.About);
			((TextView) findViewById(R.id.hotel_website_link_text)).setText(hotelDetails.WebpageLink);
			((TextView) findViewById(R.id.hotel_cancel_policy_text)).setText(hotelDetails.CancelPolicy);
			
			// An empty PhotoUrl skips the image load and leaves the layout's image in place;
			// otherwise CloudDrawableManager loads it into hotel_image.
			if(!hotelDetails.PhotoUrl.equals("") && hotelDetails.PhotoUrl.length() > 0){
				CloudDrawableManager.getInstance().fetchBitmapOnThread(hotelDetails.PhotoUrl, (ImageView) findViewById(R.id.hotel_image));
			}
		}
		
		((TextView) findViewById(R.id.hotel_website_link_text)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Falls back to the fixed hotel website constant when no details were loaded.
				String feedUrl = ARDSAPIConstant.HotelWebsiteUrl;
				if(hotelDetails != null){
					feedUrl = hotelDetails.WebpageLink;
				}
				// The suffix test is case-sensitive: "rates.pdf" takes the PDF path, while
				// "rates.PDF" or a URL with a query after .pdf opens in the web view.
				if(feedUrl.endsWith(".pdf")){
					PDFHelper pdf = new PDFHelper(getContext());
					pdf.openPdf = true;
					pdf.DownloadPDFFile(feedUrl);
				}
				else{
					WebViewScreen view = (WebViewScreen)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.webview_screen);
					view.setAction(WebViewScreen.OTHER_WEBSITE);
					view.setFeedUrl(feedUrl);
					mViewController.pushView(view, true);
				}
			}
		});
	}

	@Override
	public void onUnload() {
	}

}

/*
 * Shows the corporate support screen. onLoad wires four tappable rows and makes the content text
 * scrollable. It then hands fetchData and bindUI to a CloudThread, so that the CorporateSupportAPI
 * response is stored in corporateItem and the first item's opening statement is shown. A tap on
 * the supporters row pushes a supporters view. A tap on the floor plan row reads the first item's
 * FloorplanUrl and sends a URL ending in .pdf to PDFHelper, and any other URL to an in-app
 * WebViewScreen. corporateItem is the state shared by the fetch, the binding and the click
 * handler.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.ards.api.CorporateSupportAPI;
import com.dorronia.ards.api.entity.CorporateSupportResponse;
import com.dorronia.ards.utils.PDFHelper;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

public class FM_CorporateSupportView extends CloudLayout implements
		View.OnClickListener {
	public static final int VIEW_RESOURCE_ID = R.layout.fm_corporate_support_view;

	private TextView corporate_support_content;

	/**
	 * Only the first element of Items is ever read, both for the opening statement and for the
	 * floor plan URL.
	 */
	private CorporateSupportResponse corporateItem;

	public FM_CorporateSupportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FM_CorporateSupportView(Context context) {
		super(context);
	}

	@Override
	public void onInit() {
		// Free previous bitmaps
		CloudDrawableManager.getInstance().clearImages();
	}

	@Override
	public void onLoad() {
		// The text and the arrow of each row share this view as listener, so onClick handles both
		// ids of a pair in one case.
		findViewById(R.id.fm_corporate_support_supporters_text)
				.setOnClickListener(this);
		findViewById(R.id.fm_corporate_support_supporters_details_arrow)
				.setOnClickListener(this);
		findViewById(R.id.fm_corporate_support_floorplan_text)
				.setOnClickListener(this);
		findViewById(R.id.fm_corporate_support_floorplan_details_arrow)
				.setOnClickListener(this);

		corporate_support_content = (TextView) findViewById(R.id.fm_corporate_support_content_text);
		// ScrollingMovementMethod lets a long opening statement scroll inside the fixed-size
		// TextView.
		corporate_support_content.setMovementMethod(new ScrollingMovementMethod());
		
		ThreadFunction threadFunc = new ThreadFunction() {
			public void Function() {
				fetchData();
			};
		};
		ThreadFunction uiFunc = new ThreadFunction() {
			public void Function() {
				// Exceptions from bindUI are printed and swallowed rather than passed on, so the
				// screen stays up even when binding fails.
				try {
					bindUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		CloudThread cloudThread = new CloudThread();
		// The fetch function is passed first and the UI function second, and bindUI reads
		// corporateItem, so it depends on fetchData having stored it.
		cloudThread.execute(threadFunc, uiFunc);
	}

	protected void fetchData() {
		corporateItem = CorporateSupportAPI.getCorporateSupportItem();
	}

	protected void bindUI() {
		// With an empty Items list the content text keeps whatever the layout set.
		if (corporateItem.Items.size() > 0) {
			corporate_support_content
					.setText(corporateItem.Items.get(0).OpeningStatement);
		}
	}

	@Override
	public void onUnload() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_corporate_support_supporters_text:
		case R.id.fm_corporate_support_supporters_details_arrow:
			FM_CS_SupportersView fmCsSupportersView = (FM_CS_SupportersView) CloudViewUtils
					.inflateView((CloudActivity) getContext(),
							R.layout.fm_cs_supporter_view);
			mViewController.pushView(fmCsSupportersView, true);
			break;

		case R.id.fm_corporate_support_floorplan_text:
		case R.id.fm_corporate_support_floorplan_details_arrow:
			// corporateItem is null until the background fetch has finished.
			if (corporateItem != null && corporateItem.Items.size() > 0) {
				String url = corporateItem.Items.get(0).FloorplanUrl;
				// The check is case-sensitive, so a URL ending in .PDF takes the web view branch.
				if (url.endsWith(".pdf")) {
					PDFHelper helper = new PDFHelper(getContext());
					helper.openPdf = true;
					helper.DownloadPDFFile(url);
				} else {
					WebViewScreen webview = (WebViewScreen) CloudViewUtils
							.inflateView((CloudActivity) getContext(),
									R.layout.webview_screen);
					// The action is set before the URL and the view is pushed last, the same order
					// the other screens use for WebViewScreen.
					webview.setAction(WebViewScreen.OTHER_WEBSITE);
					webview.setFeedUrl(url);
					mViewController.pushView(webview, true);
				}
			} else
				Toast.makeText(getContext(), "No records found",
						Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}

	}
}

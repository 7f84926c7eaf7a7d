/*
 * Shows one SupportItem on the equipment-details layout ids under the lift tickets title. A caller
 * sets the item with setSupportItem. onLoad then runs the empty fetchData and bindUI through a
 * CloudThread. bindUI blanks the details text, shows WebLink, loads LogoUrl into the image and
 * makes the link open WebLink in a pushed WebViewScreen.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronia.ards.api.entity.SupportItem;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

public class FM_LiftTicketDetailsView extends CloudLayout {
	/**
	 * This layout must contain the fm_equipment_details_* ids that onLoad and bindUI look up.
	 */
	public static final int VIEW_RESOURCE_ID = R.layout.fm_lift_tickets_details_view;

	/**
	 * Read by bindUI and again by the link listener at tap time.
	 */
	SupportItem supportItem;

	public FM_LiftTicketDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FM_LiftTicketDetailsView(Context context) {
		super(context);
	}

	@Override
	public void onInit() {

	}

	@Override
	public void onLoad() {
		((TextView) findViewById(R.id.fm_equipment_details_title_text))
				.setText(R.string.fm_equipment_details_lift_tickets_title_caption);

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

	}

	protected void bindUI() {
		// With no item nothing is bound and the link gets no listener. Otherwise the details text
		// is blanked, so only the link and the logo carry content.
		if (supportItem != null) {
			((TextView) findViewById(R.id.fm_equipment_details_text))
					.setText("");
			((TextView) findViewById(R.id.fm_equipment_details_link))
					.setText(supportItem.WebLink);
			// An empty LogoUrl skips the image request, and the image view keeps its layout
			// default.
			if (!supportItem.LogoUrl.equals("")
					&& supportItem.LogoUrl.length() > 0) {
				CloudDrawableManager
						.getInstance()
						.fetchBitmapOnThread(
								supportItem.LogoUrl,
								(ImageView) findViewById(R.id.fm_equipment_details_image));
			}
			findViewById(R.id.fm_equipment_details_link).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							WebViewScreen view = (WebViewScreen) CloudViewUtils
									.inflateView(
											(CloudActivity) getContext(),
											R.layout.webview_screen);
							view.setAction(WebViewScreen.OTHER_WEBSITE);
							// WebLink is read when the link is tapped, so it reflects the item
							// held at that moment.
							view.setFeedUrl(supportItem.WebLink);
							mViewController.pushView(view, true);
						}
					});
		}
	}

	@Override
	public void onUnload() {

	}

	/**
	 * Has to run before the load's bindUI, because setting the item later does not rebind.
	 */
	public void setSupportItem(SupportItem supportItem) {
		this.supportItem = supportItem;
	}
}

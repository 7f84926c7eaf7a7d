/*
 * Shows the home grid of six icons, each of which launches ARDSTabMain with an int extra naming
 * the tab to open. During init it shows a non-cancelable spinner and runs a CloudThread job. The
 * job's first step is downloadData, and its second, updateUI, dismisses that spinner, so updateUI
 * depends on the dialog created in onInit. On load it shows a toast warning when SessionManager
 * reports no network, then registers the icons.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.dorronia.ards.utils.SessionManager;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

public class HomeScreenView extends CloudLayout implements View.OnClickListener {

	public static int VIEW_RESOURCE_ID = R.layout.home_screen;
	public static final String SELECTED_TAB_PARAM_NAME = "SELECTED_TAB";
	
	/**
	 * These tab codes are sent under SELECTED_TAB_PARAM_NAME, one per icon in onClick; they must
	 * stay distinct for the receiver to tell the icons apart.
	 */
	public static final int ABOUT_VIEW_ID = 101;
	public static final int FUTURE_MEETINGS_VIEW_ID = 102;
	public static final int PAST_MEETINGS_VIEW_ID = 103;
	public static final int HOTELS_VIEW_ID = 104;
	public static final int ASPEN_SNOWMASS_VIEW_ID = 105;
	public static final int SOCIAL_MEDIA_VIEW_ID = 106;
	
	public HomeScreenView(Context context) {
		super(context);
	}

	public HomeScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onInit() {
		
		mLoading= new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the user cannot dismiss it; it stays up until updateUI dismisses it.
		mLoading.setCancelable(false);
		mLoading.show();

		ThreadFunction threadFunc = new ThreadFunction() {
			public void Function() {
				downloadData();
			}
		};

		ThreadFunction uiFunc = new ThreadFunction() {
			public void Function() {
				try {
					updateUI();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		new CloudThread().execute(threadFunc, uiFunc);
	}

	/**
	 * Created lazily and reused. Each click overwrites the same extra key, so tapping the hotel
	 * icon after the about icon sends 104 only.
	 */
	private Intent tabMain = null;
	
	@Override
	public void onClick(View v) {
		if(tabMain == null) {
			tabMain = new Intent(getContext(), ARDSTabMain.class);
		}
		switch(v.getId()) {
			case R.id.icon_about_ards: 
				tabMain.putExtra(SELECTED_TAB_PARAM_NAME, ABOUT_VIEW_ID);
				getContext().startActivity(tabMain);
				break;
			case R.id.icon_future_meetings: 
				tabMain.putExtra(SELECTED_TAB_PARAM_NAME, FUTURE_MEETINGS_VIEW_ID);
				getContext().startActivity(tabMain);
				break;
			case R.id.icon_past_meetings: 
				tabMain.putExtra(SELECTED_TAB_PARAM_NAME, PAST_MEETINGS_VIEW_ID);
				getContext().startActivity(tabMain);
				break;
			case R.id.icon_hotel: 
				tabMain.putExtra(SELECTED_TAB_PARAM_NAME, HOTELS_VIEW_ID);
				getContext().startActivity(tabMain);
				break;
			case R.id.icon_aspen_snowmass: 
				tabMain.putExtra(SELECTED_TAB_PARAM_NAME, ASPEN_SNOWMASS_VIEW_ID);
				getContext().startActivity(tabMain);
				break;
			case R.id.icon_social_media: 
				tabMain.putExtra(SELECTED_TAB_PARAM_NAME, SOCIAL_MEDIA_VIEW_ID);
				getContext().startActivity(tabMain);
				break;
			// Any other id falls back to the about tab, 101.
			default:
				tabMain.putExtra(SELECTED_TAB_PARAM_NAME, ABOUT_VIEW_ID);
				getContext().startActivity(tabMain);
				break; 
				
		}
	}
	@Override
	public void onLoad() {
		
		// Only warns: the registration below still runs, so the icons stay usable offline.
		if(!SessionManager.hasNetwork)
		{
			Toast.makeText(getContext(), "Connection error! Please connect to internet to retrieve download content", Toast.LENGTH_SHORT).show();
		}
		
		findViewById(R.id.icon_aspen_snowmass).setOnClickListener(this);
		findViewById(R.id.icon_future_meetings).setOnClickListener(this);
		findViewById(R.id.icon_hotel).setOnClickListener(this);
		findViewById(R.id.icon_past_meetings).setOnClickListener(this);
		findViewById(R.id.icon_social_media).setOnClickListener(this);
		findViewById(R.id.icon_about_ards).setOnClickListener(this);
		
	}

	@Override
	public void onUnload() {
	}
	
	ProgressDialog mLoading;
	public void downloadData() {
		
	}
	public void updateUI() {
		
		// Expects the dialog shown in onInit; the field is cleared once it is dismissed.
		mLoading.dismiss();
		mLoading = null;
	}

}

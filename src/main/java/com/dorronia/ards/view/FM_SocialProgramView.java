/*
 * Serves as the social program menu: four event entries, each made of a text view and an arrow,
 * open a FM_SocialProgramListView for their category. onInit clears the images held by the shared
 * CloudDrawableManager. onLoad wires the clicks, shows a blocking spinner and passes fetchData and
 * bindUI to a CloudThread. fetchData loads the welcome reception, closing dinner and faculty
 * dinner responses into fields, and bindUI dismisses the spinner.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorronia.ards.api.SocialProgramAPI;
import com.dorronia.ards.api.constant.SocialProgramType;
import com.dorronia.ards.api.entity.SocialProgramResponse;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

public class FM_SocialProgramView extends CloudLayout implements View.OnClickListener {
	
	
	public static final int VIEW_RESOURCE_ID = R.layout.fm_social_program_view;
	
	private ProgressDialog mLoading;
	
	/**
	 * Responses cached per category. Each is requested only while it is still null, so loading
	 * this instance again does not refetch them. No ski race response is kept here.
	 */
	SocialProgramResponse reception = null;
	SocialProgramResponse closingDinner = null;
	SocialProgramResponse facultyDinner = null;
	
	public FM_SocialProgramView(Context context) {
		super(context);
	}
	
	public FM_SocialProgramView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onInit() {
		// Drops the images the shared drawable manager holds each time this menu is initialised.
		CloudDrawableManager.getInstance().clearImages();
	}

	@Override
	public void onLoad() {
		
		// The text and arrow of each entry share this listener, and onClick maps both ids of a
		// pair to the same case.
		findViewById(R.id.fm_social_program_welcome_text).setOnClickListener(this);
		findViewById(R.id.fm_social_program_welcome_details_arrow).setOnClickListener(this);
		
		findViewById(R.id.fm_social_program_ski_race_text).setOnClickListener(this);
		findViewById(R.id.fm_social_program_ski_race_details_arrow).setOnClickListener(this);
		
		findViewById(R.id.fm_social_program_faculty_dinner_text).setOnClickListener(this);
		findViewById(R.id.fm_social_program_faculty_dinner_details_arrow).setOnClickListener(this);
		
		findViewById(R.id.fm_social_program_closing_dinner_text).setOnClickListener(this);
		findViewById(R.id.fm_social_program_closing_dinner_details_arrow).setOnClickListener(this);

		// Not cancellable, so touches are blocked until bindUI dismisses it.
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

		CloudThread cThread = new CloudThread();
		// The fetch step and the bind step are handed over together as one CloudThread run.
		cThread.execute(threadFunc, uiFunc);
	}

	protected void fetchData() {
		
		// The three requests run one after another within this single call.
		if (reception == null) {
			reception = SocialProgramAPI.getProgramItems(SocialProgramType.WELCOME_RECEPTION);
		}
		
		if (closingDinner == null) {
			closingDinner = SocialProgramAPI.getProgramItems(SocialProgramType.CLOSING_DINNER);
		}
		
		if (facultyDinner == null) {
			facultyDinner = SocialProgramAPI.getProgramItems(SocialProgramType.FACULTY_DINNER);
		}
		
	}

	protected void bindUI() {
		mLoading.dismiss();
		
		

	}

	@Override
	public void onUnload() {


	}
	

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.fm_social_program_welcome_text:
		case R.id.fm_social_program_welcome_details_arrow:
			// A fresh list view is inflated on each tap, and Type is set before pushView so that
			// the list fetches and titles the chosen category. The list view requests its own
			// items by type rather than reading the responses cached here.
			FM_SocialProgramListView view = (FM_SocialProgramListView) CloudViewUtils.inflateView((CloudActivity) getContext(), R.layout.fm_social_program_list_view);
			view.Type = SocialProgramType.WELCOME_RECEPTION;
			mViewController.pushView(view, true);
			break;
		case R.id.fm_social_program_ski_race_text:
		case R.id.fm_social_program_ski_race_details_arrow:
			FM_SocialProgramListView view1 = (FM_SocialProgramListView) CloudViewUtils.inflateView((CloudActivity) getContext(), R.layout.fm_social_program_list_view);
			view1.Type = SocialProgramType.SKI_RACE;
			mViewController.pushView(view1, true);
			break;
		case R.id.fm_social_program_faculty_dinner_text:
		case R.id.fm_social_program_faculty_dinner_details_arrow:
			FM_SocialProgramListView view2 = (FM_SocialProgramListView) CloudViewUtils.inflateView((CloudActivity) getContext(), R.layout.fm_social_program_list_view);
			view2.Type = SocialProgramType.FACULTY_DINNER;
			mViewController.pushView(view2, true);
			break;
		case R.id.fm_social_program_closing_dinner_text:
		case R.id.fm_social_program_closing_dinner_details_arrow:
			FM_SocialProgramListView view3 = (FM_SocialProgramListView) CloudViewUtils.inflateView((CloudActivity) getContext(), R.layout.fm_social_program_list_view);
			view3.Type = SocialProgramType.CLOSING_DINNER;
			mViewController.pushView(view3, true);
			break;
		}
	}
}

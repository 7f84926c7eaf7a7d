/*
 * Lists the past meeting years and opens the categories screen for the year whose label or arrow
 * was tapped. onLoad wires both controls of every year to onClick. onClick inflates a
 * PM_CategoriesView, gives it the matching program type and pdfType string, and pushes it onto the
 * inherited view controller.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.dorronia.ards.api.constant.PastMeetingType;
import com.dorronia.ards.utils.SessionManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudViewUtils;
import com.zalsafen.ards.R;

/**
 * View class for Past Meetings View
 * 
 * 
 */
public class PastMeetingsView  extends CloudLayout implements  View.OnClickListener{

	  public static final int VIEW_RESOURCE_ID = R.layout.past_meetings_view;

	  private Intent categories = null;


	  public PastMeetingsView(Context context) {
	    super(context);
	  }

	  public PastMeetingsView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	  }

	 
	  public void onInit() {
	  }

	
	public void onLoad() {
	
		
		// Missing network only shows a toast; unlike the details view, the year controls are still
		// wired, so the user can still move on.
		if(!SessionManager.hasNetwork)
		{
			Toast.makeText(getContext(), "Connection error! Please connect to internet to retrieve download content",
					Toast.LENGTH_SHORT).show();
			
		}
		
		// All ten listeners point at this view, and onClick tells the controls apart by id.
		findViewById(R.id.past_meetings_2010_programs_text).setOnClickListener(this);
		findViewById(R.id.past_meetings_2011_programs_text).setOnClickListener(this);
		findViewById(R.id.past_meetings_2012_programs_text).setOnClickListener(this);
		findViewById(R.id.past_meetings_2013_programs_text).setOnClickListener(this);
		findViewById(R.id.past_meetings_2014_programs_text).setOnClickListener(this);
		findViewById(R.id.past_meetings_2010_programs_details_arrow).setOnClickListener(this);
		findViewById(R.id.past_meetings_2011_program_details_arrow).setOnClickListener(this);	
		findViewById(R.id.past_meetings_2012_program_details_arrow).setOnClickListener(this);
		findViewById(R.id.past_meetings_2013_program_details_arrow).setOnClickListener(this);
		findViewById(R.id.past_meetings_2014_program_details_arrow).setOnClickListener(this);
	}

	  @Override
	  public void onUnload() {

	  }




	/**
	 * Each year has two ids, its label and its arrow. The label case falls through into the arrow
	 * case, so both open the same screen, and any other id is ignored.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
	case R.id.past_meetings_2014_programs_text:
		
		
		
	case R.id.past_meetings_2014_program_details_arrow:	
	{	
		
		// The enum and the pdfType string always name the same year, e.g. YEAR_2014 and
		// "YEAR_2014", and both are set before the view is pushed.
		PM_CategoriesView view = (PM_CategoriesView) CloudViewUtils.inflateView(
				(CloudActivity) getContext(), R.layout.past_meetings_categories_view);
		view.setProgramType(PastMeetingType.YEAR_2014);
		view.pdfType = "YEAR_2014";
		mViewController.pushView(view, true);
		
	}
	break;
		case R.id.past_meetings_2013_programs_text:
			
			
				
		case R.id.past_meetings_2013_program_details_arrow:	
		{	
			
			// Same steps as above for 2013.
			PM_CategoriesView view = (PM_CategoriesView) CloudViewUtils.inflateView(
					(CloudActivity) getContext(), R.layout.past_meetings_categories_view);
			view.setProgramType(PastMeetingType.YEAR_2013);
			view.pdfType = "YEAR_2013";
			mViewController.pushView(view, true);
			
		}
		break;
		case R.id.past_meetings_2012_programs_text:	
		case R.id.past_meetings_2012_program_details_arrow:	
		{	
			
			// Same steps for 2012; here the label and arrow cases sit next to each other without
			// the blank lines.
			PM_CategoriesView view = (PM_CategoriesView) CloudViewUtils.inflateView(
					(CloudActivity) getContext(), R.layout.past_meetings_categories_view);
			view.setProgramType(PastMeetingType.YEAR_2012);
			view.pdfType = "YEAR_2012";
			mViewController.pushView(view, true);
			
		}
		break;
		case R.id.past_meetings_2011_programs_text:
		case R.id.past_meetings_2011_program_details_arrow:
		{ 	
			
			PM_CategoriesView view = (PM_CategoriesView) CloudViewUtils.inflateView(
					(CloudActivity) getContext(), R.layout.past_meetings_categories_view);
			view.setProgramType(PastMeetingType.YEAR_2011);
			view.pdfType = "YEAR_2011";
			mViewController.pushView(view, true);
		
		}	
		break;
		case R.id.past_meetings_2010_programs_text:
		case R.id.past_meetings_2010_programs_details_arrow:{ 
			
			PM_CategoriesView view = (PM_CategoriesView) CloudViewUtils.inflateView(
					(CloudActivity) getContext(), R.layout.past_meetings_categories_view);
			view.setProgramType(PastMeetingType.YEAR_2010);
			view.pdfType = "YEAR_2010";
			mViewController.pushView(view, true);
			
		}
		break;
		
		}
		
	}
}

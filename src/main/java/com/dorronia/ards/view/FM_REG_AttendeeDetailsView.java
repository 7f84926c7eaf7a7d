/*
 * Shows one attendee's details screen. The caller sets Type and passes the attendee through
 * setAttendeeInfo, and onLoad then picks the title caption from Type and hands a fetch step and a
 * bind step to CloudThread. fetchData does nothing here, so bindUI only copies the already-passed
 * attendee's fields into the text views. It also starts an image fetch when the photo address is
 * not empty.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronia.ards.api.constant.AttendeeType;
import com.dorronia.ards.api.entity.AttendeeInfo;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

public class FM_REG_AttendeeDetailsView extends CloudLayout implements View.OnClickListener
{
	public static final int VIEW_RESOURCE_ID = R.layout.fm_reg_attendee_details_view;

	/**
	 * Built in onLoad and dismissed in bindUI, so bindUI relies on onLoad having run first.
	 */
	private ProgressDialog mLoading;
	
	// Passed info
	private AttendeeInfo Attendee;
	
	/**
	 * Defaults to PHYSICIAN; any value other than CORPORATE_REPRESENTATIVES gets the physician
	 * title caption.
	 */
	AttendeeType Type = AttendeeType.PHYSICIAN;
	
	public FM_REG_AttendeeDetailsView(Context context, AttributeSet attr)
	{
		super(context, attr);
	}
	
	public FM_REG_AttendeeDetailsView(Context context)
	{
		super(context);
	}
	
	@Override
	public void onInit()
	{
	}
	
	@Override
	public void onLoad()
	{
		mLoading = new ProgressDialog(this.getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		
		if (Type == AttendeeType.CORPORATE_REPRESENTATIVES)
			((TextView)findViewById(R.id.fm_reg_attendee_details_title_text)).setText(R.string.fm_reg_corporate_reps_details_title_caption);
		else
			((TextView)findViewById(R.id.fm_reg_attendee_details_title_text)).setText(R.string.fm_reg_physician_details_title_caption);
		
		ThreadFunction threadFunc = new ThreadFunction() {
			@Override
			public void Function()
			{
				fetchData();
			}
		};
		
		ThreadFunction uiFunc = new ThreadFunction() {
			@Override
			public void Function()
			{
				try
				{
					bindUI();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		
		// The fetch function is passed first and the bind function second; an exception thrown
		// while binding is caught and printed instead of being passed on.
		new CloudThread().execute(threadFunc, uiFunc);
	}
	
	protected void fetchData()
	{
		
	}
	
	protected void bindUI()
	{
		mLoading.dismiss();
		
		
		// With no attendee set, every text view keeps whatever the layout gives it and no image is
		// requested.
		if (this.Attendee != null)
		{
			((TextView)findViewById(R.id.attendee_name_text)).setText(Attendee.Name);
			((TextView)findViewById(R.id.attendee_affiliation_text)).setText(Attendee.Affiliations);
			((TextView)findViewById(R.id.attendee_bio)).setText(Attendee.Bio);
			((TextView)findViewById(R.id.attendee_city_text)).setText(Attendee.City);
			((TextView)findViewById(R.id.attendee_state_text)).setText(this.Attendee.State);
			
			if (!Attendee.PhotoUrl.equals("") & Attendee.PhotoUrl.length() > 0)
			{
				CloudDrawableManager.getInstance().fetchBitmapOnThread(Attendee.PhotoUrl, (ImageView)this.findViewById(R.id.attendee_image));
			}
		}
	}
	
	@Override
	public void onUnload()
	{
	}
	
	@Override
	public void onClick(View v)
	{
	}
	
	/**
	 * Must be called before bindUI runs, since bindUI reads this field once and nothing redraws
	 * the screen afterwards.
	 */
	public void setAttendeeInfo(AttendeeInfo attendee)
	{
		this.Attendee = attendee;
	}
}

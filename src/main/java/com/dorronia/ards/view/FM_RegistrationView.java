/*
 * Registration landing screen that underlines two captions and turns six text and arrow views into
 * tap targets. onClick maps each view id to a screen. The two underlined captions open a
 * WebViewScreen with a website action and feed address. Each attending text and arrow pair opens
 * FM_REG_PhysiciansView with Type set to physicians or corporate representatives. Every chosen
 * screen is pushed through mViewController.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorronia.ards.api.constant.AttendeeType;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudViewUtils;
import com.zalsafen.ards.R;

public class FM_RegistrationView extends CloudLayout implements View.OnClickListener
{
	public static final int VIEW_RESOURCE_ID = R.layout.fm_registration_view;
	
	public FM_RegistrationView(Context context, AttributeSet attr)
	{
		super(context, attr);
	}
	
	public FM_RegistrationView(Context context)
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
		// Each id registered here has a case in onClick; an id added without a matching case would
		// be ignored when tapped.
		findViewById(R.id.fm_registration_physicians_attending_text).setOnClickListener(this);
		findViewById(R.id.fm_registration_corporate_reps_attending_text).setOnClickListener(this);
		findViewById(R.id.fm_registration_corporate_reps_attending_details_arrow).setOnClickListener(this);
		findViewById(R.id.fm_registration_physicians_attending_details_arrow).setOnClickListener(this);
		findViewById(R.id.fm_registration_physicians_text).setOnClickListener(this);
		findViewById(R.id.fm_registration_corporate_reps_text).setOnClickListener(this);

		SpannableString content = new SpannableString(this.getResources().getString(R.string.fm_registration_physicians_caption));
		// The span runs from 0 to the caption's length, so the whole caption is underlined.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		((TextView)findViewById(R.id.fm_registration_physicians_text)).setText(content);

		content = new SpannableString(this.getResources().getString(R.string.fm_registration_corporate_reps_caption));
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		((TextView)findViewById(R.id.fm_registration_corporate_reps_text)).setText(content);
	}
	
	@Override
	public void onUnload()
	{
	}
	
	@Override
	public void onClick(View v)
	{
		CloudLayout view;

		// Each attending text and its arrow share one case, so both behave as a single tap target.
		switch (v.getId())
		{
			case R.id.fm_registration_physicians_text:
				// Both website links load the same feed address and differ only in the action
				// given to setAction.
				view = (WebViewScreen)CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.webview_screen);
				((WebViewScreen)view).setAction(WebViewScreen.PHYSICIAN_WEBSITE);
				((WebViewScreen)view).setFeedUrl("www.regonline.com/ards2015");
				mViewController.pushView(view, true);
				break;
			case R.id.fm_registration_corporate_reps_text:
				view = (WebViewScreen)CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.webview_screen);
				((WebViewScreen)view).setAction(WebViewScreen.CORP_REPS_WEBSITE);
				((WebViewScreen)view).setFeedUrl("www.regonline.com/ards2015");
				mViewController.pushView(view, true);
				break;
			
			case R.id.fm_registration_physicians_attending_text:
			case R.id.fm_registration_physicians_attending_details_arrow:
				view = (FM_REG_PhysiciansView)CloudViewUtils.inflateView((CloudActivity)this.getContext(), FM_REG_PhysiciansView.VIEW_RESOURCE_ID);
				((FM_REG_PhysiciansView)view).Type = AttendeeType.PHYSICIAN;
				mViewController.pushView(view, true);
				break;
			case R.id.fm_registration_corporate_reps_attending_text:
			case R.id.fm_registration_corporate_reps_attending_details_arrow:
				view = (FM_REG_PhysiciansView)CloudViewUtils.inflateView((CloudActivity)this.getContext(), FM_REG_PhysiciansView.VIEW_RESOURCE_ID);
				((FM_REG_PhysiciansView)view).Type = AttendeeType.CORPORATE_REPRESENTATIVES;
				mViewController.pushView(view, true);
				break;
		}
	}
}

/*
 * Lists the attendees of one AttendeeType and opens a details screen for the tapped row. onLoad
 * wires the list's click listener, shows a progress dialog, sets the title from Type, and hands
 * fetchData and bindUI to CloudThread. fetchData asks AttendeeAPI for the list once and keeps it
 * in attendees, and bindUI dismisses the dialog and fills the list through AttendeeListRow.
 * onItemClick indexes that same attendees list by position, so rows and list entries share one
 * order.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorronia.ards.api.AttendeeAPI;
import com.dorronia.ards.api.constant.AttendeeType;
import com.dorronia.ards.api.entity.AttendeeInfo;
import com.dorronia.ards.api.entity.AttendeeResponse;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

import java.util.List;

public class FM_REG_PhysiciansView extends CloudLayout implements AdapterView.OnItemClickListener
{
	public static final int VIEW_RESOURCE_ID = R.layout.fm_reg_attendees_view;

	private ProgressDialog mLoading;
	/**
	 * Holds the loaded response; once set, fetchData reuses it instead of calling AttendeeAPI
	 * again.
	 */
	AttendeeResponse attendees = null;
	
	/**
	 * Set by the caller before onLoad; it chooses the title, the API query and how each row shows
	 * location.
	 */
	AttendeeType Type = AttendeeType.PHYSICIAN;
	
	public FM_REG_PhysiciansView(Context context, AttributeSet attr)
	{
		super(context, attr);
	}
	
	public FM_REG_PhysiciansView(Context context)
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
		ListView myListView = (ListView)findViewById(R.id.reg_attendees_list);
		myListView.setOnItemClickListener(this);

		mLoading = new ProgressDialog(this.getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		
		if (Type == AttendeeType.CORPORATE_REPRESENTATIVES)
			((TextView)findViewById(R.id.fm_reg_attendees_title_text)).setText(R.string.fm_reg_corporate_reps_title_caption);
		else
			((TextView)findViewById(R.id.fm_reg_attendees_title_text)).setText(R.string.fm_reg_physicians_title_caption);
		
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
		
		new CloudThread().execute(threadFunc, uiFunc);
	}
	
	protected void fetchData()
	{
		// Only the first fetch reaches the API; a later onLoad on the same view reuses the stored
		// list.
		if (attendees == null)
			attendees = AttendeeAPI.getAttendees(Type);

	}
	
	protected void bindUI()
	{
		this.mLoading.dismiss();
		mLoading = null;
		
		ListView myListView = (ListView)findViewById(R.id.reg_attendees_list);
		
		// A resource id of 0 is passed because getView inflates its own row layout and never uses
		// that id.
		myListView.setAdapter(new AttendeeListRow(this.getContext(), 0, this.attendees.Attendees));
		myListView.setSelector(R.drawable.list_selector);
		myListView.setDrawSelectorOnTop(false);
	}
	
	@Override
	public void onUnload()
	{
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
	{
		FM_REG_AttendeeDetailsView view = (FM_REG_AttendeeDetailsView) CloudViewUtils.inflateView((CloudActivity) getContext(), R.layout.fm_reg_attendee_details_view);
		view.Type = Type;
		// position indexes attendees.Attendees, the list the adapter was built from, so tapping
		// row 3 opens the fourth attendee.
		view.setAttendeeInfo(attendees.Attendees.get(position));
		mViewController.pushView(view, true);
	}
	
	/**
	 * Builds every row from attendee_list_item and fills it from the attendee at that position.
	 */
	class AttendeeListRow extends ArrayAdapter<AttendeeInfo>
	{
		private String imageName;
		CloudDrawableManager mDrawables = CloudDrawableManager.getInstance();
		
		public AttendeeListRow(Context context, int textViewResourceId, List<AttendeeInfo> objects)
		{
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View view, ViewGroup viewgroup)
		{
			// A new row is inflated on every call; the passed-in view is not reused.
			RelativeLayout l = (RelativeLayout)CloudViewUtils.inflateView((CloudActivity)this.getContext(),
					R.layout.attendee_list_item);
			
			AttendeeInfo data = getItem(position);
			
			l.setBackgroundResource(R.drawable.list_item_selector_special);

			TextView t = (TextView)l.findViewById(R.id.attendee_name);
			t.setText(data.Name);
			
			// Physicians show city, state and country from getCityStateCountry, while corporate
			// representatives show only the city. Any other type leaves both text views as the
			// layout sets them.
			if (FM_REG_PhysiciansView.this.Type == AttendeeType.PHYSICIAN)
			{
				((TextView)l.findViewById(R.id.attendee_affiliation)).setText(data.Affiliations);
				((TextView)l.findViewById(R.id.attendee_city_state)).setText(data.getCityStateCountry());
			}
			else if (FM_REG_PhysiciansView.this.Type == AttendeeType.CORPORATE_REPRESENTATIVES)
			{
				((TextView)l.findViewById(R.id.attendee_affiliation)).setText(data.Affiliations);
				((TextView)l.findViewById(R.id.attendee_city_state)).setText(data.City);
			}

			ImageView i = (ImageView)l.findViewById(R.id.attendee_image);
			
			imageName = data.PhotoUrl;
			
			// Rows with a null or empty photo address skip the fetch and keep the layout's default
			// image.
			if (data.PhotoUrl != null && !data.PhotoUrl.equals("") && data.PhotoUrl.length() > 0)
			{
				CloudDrawableManager.getInstance().fetchBitmapOnThread(data.PhotoUrl, i);
			}
			
			return l;
		}
	}
}

/*
 * Supplies the tab framework with six tabs' icons, selected icons and titles by index. Each getter
 * checks indices 0 to 4 in turn and returns the connect or social-media entry for any other value,
 * so index 5, negatives and out-of-range indices all get the last tab's resources. getViewForTab
 * returns null for every index, so this provider gives no tab views.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorronia.cloudframework.CloudTabDataProvider;
import com.dorronia.cloudframework.CloudView;
import com.zalsafen.ards.R;

public class TabViewFactory implements CloudTabDataProvider {

	AboutView mAboutView; 
	FutureMeetingsView mFutureMeetingsView;
	PastMeetingsView mPastMeetingsView;
	HotelView mHotelView;
	AspenSnowMassView mAspenSnowMassView;
	ConnectView mConnectView;
	boolean fromHomeScreen = false;
	Context mContext;

	public TabViewFactory(Context c)
	{
		mContext = c;
	}

	public int getTabCount()
	{
		// Must match the six entries the getters produce: five explicit indices plus the fallback
		// used for 5.
		return 6;
	}

	public CloudView getViewForTab(int nTab)
	{
		return null;
	}

	/**
	 * Each call decodes a new Bitmap from resources; nothing is cached between calls.
	 */
	public Bitmap getBitmapForTab(int nTab)
	{
		if(nTab == 0)
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_about_ards);
			
		if(nTab == 1)
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_fututre_meetings);
			
		if(nTab == 2)
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_past_meetings);
		
		if(nTab == 3)
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_hotel);

		if(nTab == 4)
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_aspen_snowmass);
		
		// Reached for index 5 and for any index outside 0 to 4.
		return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_social_media);
	}

	/**
	 * Uses the same index mapping as getBitmapForTab with the selected-state drawables; the two
	 * methods must be changed together to keep plain and checked icons paired.
	 */
	public Bitmap getCheckedBitmapForTab(int nTab)
	{
		if(nTab == 0)
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_about_ards_selected);
			
		if(nTab == 1)
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_fututre_meetings_selected);
			
		if(nTab == 2)
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_past_meetings_selected);

		if(nTab == 3)
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_hotel_selected);
		
		if(nTab == 4)
			return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_aspen_snowmass_selected);

		return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_social_media_selected);
		
	}

	public String getTitleForTab(int nTab)
	{
		if(nTab == 0)
			return "about ards";
			
		if(nTab == 1)
			return "2015 meeting";
		
		if(nTab == 2)
			return "past meetings";
		
		if(nTab == 3)
			return "hotel";
		
		if(nTab == 4)
			return "aspen snowmass";
		
		// Fallback title, matching the social-media icons returned for index 5 and any other
		// index.
		return "connect";
	}
}

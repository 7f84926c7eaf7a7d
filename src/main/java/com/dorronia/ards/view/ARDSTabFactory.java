/*
 * Supplies the six tabs of the main tab screen to the framework through ICloudTabProvider. For
 * each index, getTabData inflates that tab's layout into its view class and loads a normal and a
 * selected icon. It wraps them with createTabData and caches the result in a field, so later
 * requests return the same view. mContext must be a CloudActivity because it is cast to one both
 * for inflation and for the view controller.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudTabData;
import com.garnera.framework.CloudViewController;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ICloudTabProvider;
import com.zalsafen.ards.R;

public class ARDSTabFactory implements ICloudTabProvider
{
	
	/**
	 * Pointer to the main application context
	 */
	Context mContext;
	
	CloudTabData tabDataAbout;
	CloudTabData tabDataFutureMeetings;	
	CloudTabData tabDataPastMeetings;
	CloudTabData tabDataHotel;	
	CloudTabData tabDataAspenSnowMass;
	CloudTabData tabDataSocialMedia;

	/**
	 * Not read anywhere in this class.
	 */
	boolean fromHomeScreen = false;

	public ARDSTabFactory(Context c)
	{
		mContext = c;
	}
	
	@Override
	public int getTabCount() 
	{
		// Must agree with the switch in getTabData: indexes 0 to 4 have their own cases and 5
		// falls to default.
		return 6;
	}
	
	/**
	 * Titles are passed as "" by every caller, so tabs are told apart by their icons alone.
	 */
	private CloudTabData createTabData(String title, Bitmap icon, Bitmap selected_icon, CloudLayout view)
	{
		CloudTabData tabData = new CloudTabData();
		
		tabData.tabTitle = title;
		tabData.tabIcon = icon;
		tabData.selectedTabIcon = selected_icon;	
		tabData.tabView = view;
				
		// The controller is not stored here. It is only handed the tab view, without a header.
		CloudViewController vc = new CloudViewController((CloudActivity)mContext);				
    	vc.setView(tabData.tabView, false);    	    	            	            	
    
		return tabData;
	}

	@Override
	public CloudTabData getTabData(int index) 
	{
		CloudTabData tabData = null;
		switch(index)
		{
			case 0:
				// Lazy creation: the layout is inflated and both bitmaps are decoded only on the
				// first request for this index. Later calls reuse the stored CloudTabData.
				if (tabDataAbout == null)
				{	
					tabDataAbout = createTabData("", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_about_ards),
							BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_about_ards_selected), (AboutView) CloudViewUtils.inflateView((CloudActivity)mContext, R.layout.about_view));											
				}
				
				tabData =  tabDataAbout;
				break;
				
			case 1:
				if (tabDataFutureMeetings == null)
				{
					tabDataFutureMeetings = createTabData("", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_fututre_meetings),
							BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_fututre_meetings_selected), (FutureMeetingsView) CloudViewUtils.inflateView((CloudActivity)mContext, R.layout.future_meetings_view));	
				}
				
				tabData =  tabDataFutureMeetings;
				break;
				
			case 2:
				if (tabDataPastMeetings == null)
				{					
					tabDataPastMeetings = createTabData("", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_past_meetings),
							BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_past_meetings_selected), (PastMeetingsView) CloudViewUtils.inflateView((CloudActivity)mContext, R.layout.past_meetings_view));
				}
				
				tabData =  tabDataPastMeetings;
				break;
			case 3:
				if (tabDataHotel == null)
				{
					tabDataHotel = createTabData("", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_hotel),
							BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_hotel_selected), (HotelView) CloudViewUtils.inflateView((CloudActivity)mContext, R.layout.hotel_view));												
				}
				
				tabData =  tabDataHotel;
				break;
				
			case 4:
				if (tabDataAspenSnowMass == null)
				{
					tabDataAspenSnowMass = createTabData("", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_aspen_snowmass),
							BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_aspen_snowmass_selected), (AspenSnowMassView) CloudViewUtils.inflateView((CloudActivity)mContext, AspenSnowMassView.VIEW_RESOURCE_ID));					
				}
				tabData =  tabDataAspenSnowMass;
				break;		

				// default catches index 5 and also any index outside 0 to 5, including negative
				// ones, so an out-of-range request returns the social media tab instead of null.
				default:
					if (tabDataSocialMedia == null)
					{
						tabDataSocialMedia = createTabData("", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_social_media),
								BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_tab_social_media_selected), (ConnectView) CloudViewUtils.inflateView((CloudActivity)mContext, ConnectView.VIEW_RESOURCE_ID));											
					}
					tabData =  tabDataSocialMedia;
					break;						
		}
		
		return tabData;
	}
}

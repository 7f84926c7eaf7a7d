/*
 * Main tab screen activity: it registers an ARDSTabFactory as the tab provider and then selects
 * the starting tab from the launching intent. Both onCreate and the loading-timer callback call
 * loadTabs, which turns the intent extra into a zero-based index and hands it to
 * hideLoadingScreen.
 */
package com.dorronia.ards.view;

import android.os.Bundle;

import com.garnera.framework.CloudTabControllerActivity;
import com.garnera.framework.ICloudTabProvider;

public class ARDSTabMain extends CloudTabControllerActivity
{
	ICloudTabProvider mTabFactory;
	
	public static boolean isNetwork = false;
	

	public static String name;
	public static String image;
	public static String speciality;
	public static String mDescription;
		
    @Override
	public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     // The provider must be set before loadTabs, because showing a tab asks the factory for its
     // data.
     mTabFactory = new ARDSTabFactory(this);        
     setTabDataProvider(mTabFactory);    
     
     loadTabs();       
	}
    	
	public void onLoadingTimerExpire()
	{
    	loadTabs();
    }
    
	public void loadTabs()
	{	
		int tabIndex = 0;
		Bundle extras = getIntent().getExtras();
		
		if(extras != null)
		{
			// Bundle.getInt returns 0 when the key is absent.
			tabIndex = extras.getInt(HomeScreenView.SELECTED_TAB_PARAM_NAME);
			
			// Only the last two digits count: 103 gives 3 - 1 = 2. A value of 0 or 100 gives -1,
			// which is clamped to the first tab below.
			tabIndex = tabIndex%100 - 1; // Adjust as tabindex starts with 0
			
			if (tabIndex < 0)
				tabIndex = 0;
		}
		
		hideLoadingScreen(tabIndex);
	}	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}

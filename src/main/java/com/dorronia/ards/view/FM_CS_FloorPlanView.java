/*
 * Shows one corporate support item's floor plan description and image. setFloorPlanItem must store
 * the item before onLoad's thread reaches bindUI, because fetchData does nothing and the item is
 * the only source of data. bindUI writes the description and asks CloudDrawableManager to load the
 * floor plan URL into the image view.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronia.ards.api.entity.CorporateSupportItem;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

public class FM_CS_FloorPlanView extends CloudLayout 
    {
    public static final int VIEW_RESOURCE_ID = R.layout.fm_cs_floorplan_view;
    /**
     * Null until setFloorPlanItem is called; while it is null, bindUI leaves the layout untouched.
     */
    CorporateSupportItem floorPlan;
	
	public FM_CS_FloorPlanView(Context context, AttributeSet attrs) 
	    {
		super(context, attrs);
	    }
	public FM_CS_FloorPlanView(Context context) 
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
        // Runs the same fetch-then-bind pair as the other views even though fetchData is empty,
        // and no spinner is shown.
        ThreadFunction threadFunc = new ThreadFunction()
            {
            @Override
            public void Function() 
                {
                fetchData();
                }
            };
        
        ThreadFunction uiFunc = new ThreadFunction()
            {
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
        CloudThread thread = new CloudThread();
        thread.execute(threadFunc, uiFunc);
	    }

	protected void fetchData()
    	{
	    }

	protected void bindUI()
	    {
	    if (floorPlan != null) 
    	    {
    		((TextView)findViewById(R.id.fm_cs_floorplan_text)).setText(floorPlan.FloorplanDescription);
    		// The image is requested only for a non-empty URL. With an empty URL the description
    		// still shows and the image view keeps its layout default.
    		if (!floorPlan.FloorplanUrl.equals("") && floorPlan.FloorplanUrl.length() > 0) 
    		    {
    		    CloudDrawableManager.getInstance().fetchBitmapOnThread(floorPlan.FloorplanUrl, (ImageView)findViewById(R.id.fm_cs_floorplan_image));
    		    }
    	    }
	    }
	
	@Override
	public void onUnload() 
	    {
	    }
	
	public void setFloorPlanItem(CorporateSupportItem item) 
	    {
		floorPlan = item;
	    }
    }

/*
 * Shows the text of one CME section, chosen by SelectedType. onLoad sets the title from that kind
 * and shows a spinner the user cannot cancel. It then hands two functions to CloudThread: one
 * calls fetchData, which stores the service reply in cmeDetails, and one calls bindUI, which
 * dismisses the spinner and writes the first item's description. bindUI depends on CloudThread
 * running it after fetchData, because cmeDetails is the only link between the two.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorronia.ards.api.CMEServiceAPI;
import com.dorronia.ards.api.constant.CMEType;
import com.dorronia.ards.api.entity.CMEResponse;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

public class FM_CMEDetailsView extends CloudLayout implements View.OnClickListener
    {
    public static final int VIEW_RESOURCE_ID = R.layout.fm_cme_details_view;
    private ProgressDialog mLoading;	
    CMEResponse cmeDetails = null;
    /**
     * Read by onLoad and fetchData. FM_CMEView sets it right after inflating this view and before
     * pushing it. If it is left at NONE, the title keeps the generic caption and NONE is the type
     * requested from the service.
     */
    public CMEType SelectedType = CMEType.NONE;
    
    public FM_CMEDetailsView(Context context, AttributeSet attrs) 
	    {
		super(context, attrs);
	    }
	public FM_CMEDetailsView(Context context) 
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
	    String titleCaption = getResources().getString(R.string.fm_cme_title_caption);
	    
	    // Only MISSION, EDUCATIONAL and CLAIM replace the generic caption set above; any other
	    // value keeps it.
	    switch (SelectedType)
    	    {
    	    case MISSION:
    	        titleCaption = getResources().getString(R.string.fm_cme_mission_statement_caption);
    	        break;
    	    case EDUCATIONAL:
    	        titleCaption = getResources().getString(R.string.fm_cme_edu_objectives_caption);
    	        break;
    	    case CLAIM:
    	        titleCaption = getResources().getString(R.string.fm_cme_claim_cme_caption);
    	            break;
    	    default:
    	        break;    	    
    	    }
	    
	    ((TextView)findViewById(R.id.fm_cme_details_title_text)).setText(titleCaption.toUpperCase());
    	    
	    mLoading = new ProgressDialog(getContext());
	    mLoading.setMessage("Loading data ...");
	    mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    // Not cancelable, so the spinner stays up until bindUI dismisses it.
	    mLoading.setCancelable(false);
	    mLoading.show();
	    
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
                // An exception thrown while binding is printed and dropped, so the view stays on
                // screen with whatever text it already had.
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
    	cmeDetails = CMEServiceAPI.getCMEDetails(SelectedType);
	    }

	protected void bindUI()
	    {
	    mLoading.dismiss();
        // Only the first item is shown. A null reply or an empty Items list clears the text
        // instead of throwing.
        if (cmeDetails != null && cmeDetails.Items.size() > 0)
            {
    		((TextView)findViewById(R.id.fm_cme_details_text)).setText(cmeDetails.Items.get(0).Description);
            }
        else
            {
            ((TextView)findViewById(R.id.fm_cme_details_text)).setText("");
            }
	    }
	
	@Override
	public void onUnload() 
	    {
	    }
	
	// OnClickListener
	@Override
    public void onClick(View v)
	    {
	    }

    }

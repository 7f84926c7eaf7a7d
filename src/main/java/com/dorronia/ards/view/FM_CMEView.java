/*
 * Shows the CME landing screen: a general CME text loaded from the service, plus three entries
 * that each open an FM_CMEDetailsView. onLoad wires each entry's text and arrow to onClick, shows
 * a spinner the user cannot cancel, and hands fetchData and bindUI to CloudThread. fetchData
 * requests type NONE into cmeDetails; bindUI dismisses the spinner and shows the first item's
 * description. onClick inflates a fresh details view for each tap, sets its SelectedType and
 * pushes it on the inherited mViewController.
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
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

public class FM_CMEView extends CloudLayout implements View.OnClickListener
    {
    public static final int VIEW_RESOURCE_ID = R.layout.fm_cme_view;
    private ProgressDialog mLoading;	
    CMEResponse cmeDetails = null;

    public FM_CMEView(Context context, AttributeSet attrs) 
	    {
		super(context, attrs);
	    }
	public FM_CMEView(Context context) 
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
	    // Shown before the listeners and the thread are set up, and only bindUI dismisses it, so
	    // the screen stays covered until bindUI runs.
	    mLoading = new ProgressDialog(getContext());
	    mLoading.setMessage("Loading data ...");
	    mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mLoading.setCancelable(false);
	    mLoading.show();

	    // Hook up the events on the menu items
	    findViewById(R.id.fm_cme_claim_cme_text).setOnClickListener(this);
	    findViewById(R.id.fm_cme_edu_objective_text).setOnClickListener(this);
	    findViewById(R.id.fm_cme_mission_statement_text).setOnClickListener(this);
	    // Each entry's arrow is wired as well as its text, and onClick treats the two ids as the
	    // same target.
	    findViewById(R.id.fm_cme_claim_cme_details_arrow).setOnClickListener(this);
	    findViewById(R.id.fm_cme_edu_objective_details_arrow).setOnClickListener(this);
	    findViewById(R.id.fm_cme_mission_statement_details_arrow).setOnClickListener(this);
	    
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
	    // Requests with CMEType.NONE, the same value FM_CMEDetailsView holds before a section is
	    // chosen.
	    cmeDetails = CMEServiceAPI.getCMEDetails(CMEType.NONE);
	    }

	protected void bindUI()
	    {
	    mLoading.dismiss();
        // A null reply or an empty Items list leaves the text empty; otherwise only item 0 is
        // shown.
        if (cmeDetails != null && cmeDetails.Items.size() > 0)
            {
    		((TextView)findViewById(R.id.fm_cme_text)).setText(cmeDetails.Items.get(0).Description);
            }
        else
            {
            ((TextView)findViewById(R.id.fm_cme_text)).setText("");
            }
	    }
	
	@Override
	public void onUnload() 
	    {
	    }

	// OnClickListener
	@Override
	public void onClick(View view) 
	    {
	    FM_CMEDetailsView cmeFullView = null;
	    
	    // Who was clicked?
	    int id = view.getId();

	    switch(id)
            {
            // back_button1 is not among the ids wired in onLoad, so this branch runs only if its
            // click reaches this listener some other way.
            case R.id.back_button1:
                this.onBackKeyPressed();
                break;
            case R.id.fm_cme_mission_statement_text:
            case R.id.fm_cme_mission_statement_details_arrow:
                // Each branch inflates a new details view, so repeated taps push separate
                // instances. SelectedType is set here, before pushView, because the details view
                // reads it when its onLoad runs.
                cmeFullView = (FM_CMEDetailsView) CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.fm_cme_details_view);
                cmeFullView.SelectedType = CMEType.MISSION;
                mViewController.pushView(cmeFullView, true);
                break;
            case R.id.fm_cme_edu_objective_text:
            case R.id.fm_cme_edu_objective_details_arrow:
                cmeFullView = (FM_CMEDetailsView) CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.fm_cme_details_view);
                cmeFullView.SelectedType = CMEType.EDUCATIONAL;
                mViewController.pushView(cmeFullView, true);
                break;
            case R.id.fm_cme_claim_cme_text:
            case R.id.fm_cme_claim_cme_details_arrow:
                cmeFullView = (FM_CMEDetailsView) CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.fm_cme_details_view);
                cmeFullView.SelectedType = CMEType.CLAIM;
                mViewController.pushView(cmeFullView, true);
                break;
            }
	    }   
    }

/*
 * Shows the menu of supporter levels and opens an FM_CS_SupporterListView for the chosen one.
 * onInit clears the images held by CloudDrawableManager, and onLoad wires each level's text and
 * arrow to onClick. onClick maps the tapped id to a CorporateSupportType, sets it on a freshly
 * inflated list view and pushes that view. The list view reads Type when it loads, so setting Type
 * before pushView is the order this code relies on.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorronia.ards.api.constant.CorporateSupportType;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudViewUtils;
import com.zalsafen.ards.R;

public class FM_CS_SupportersView extends CloudLayout implements View.OnClickListener
    {
    public static final int VIEW_RESOURCE_ID = R.layout.fm_cs_supporter_view;

    public FM_CS_SupportersView(Context context, AttributeSet attrs) 
	    {
		super(context, attrs);
	    }
	public FM_CS_SupportersView(Context context) 
	    {
		super(context);
	    }
	
	@Override
	public void onInit() 
	    {
	    // Empties the shared CloudDrawableManager's images each time this menu initializes; the
	    // supporter lists and the floor plan view load their images through that same instance.
	    CloudDrawableManager.getInstance().clearImages();
	    }
	
	@Override
	public void onLoad() 
	    {
	    // Hook up the events on the menu items
	    findViewById(R.id.fm_cs_supporter_black_diamond_text).setOnClickListener(this);
	    // This line and each following pair register a level's text and its arrow, and onClick
	    // routes both ids of a pair to one branch.
	    findViewById(R.id.fm_cs_supporter_black_diamond_details_arrow).setOnClickListener(this);
	    findViewById(R.id.fm_cs_supporter_diamond_text).setOnClickListener(this);
	    findViewById(R.id.fm_cs_supporter_diamond_details_arrow).setOnClickListener(this);
	    findViewById(R.id.fm_cs_supporter_gold_text).setOnClickListener(this);
	    findViewById(R.id.fm_cs_supporter_gold_details_arrow).setOnClickListener(this);
	    findViewById(R.id.fm_cs_supporter_platinum_text).setOnClickListener(this);
	    findViewById(R.id.fm_cs_supporter_platinum_details_arrow).setOnClickListener(this);
	    findViewById(R.id.fm_cs_supporter_silver_text).setOnClickListener(this);
	    findViewById(R.id.fm_cs_supporter_silver_details_arrow).setOnClickListener(this);    
	    }

	
	@Override
	public void onUnload() 
	    {
	    }
	
	// OnClickListener
	@Override
	public void onClick(View view) 
	    {
	    FM_CS_SupporterListView detailsView = null;
	    
	    // Who was clicked?
	    int id = view.getId();

	    // Ids other than the ten registered ones match no case, so nothing happens and detailsView
	    // stays null.
	    switch(id)
            {
            case R.id.fm_cs_supporter_black_diamond_text:
            case R.id.fm_cs_supporter_black_diamond_details_arrow:
                // Each tap inflates a new list view, so its supporters field starts null and its
                // fetchData requests that level again.
                detailsView = (FM_CS_SupporterListView) CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.fm_cs_supporter_list_view);
                // Set before pushView because the list view reads Type in onLoad, fetchData and
                // onItemClick; if it were left unset, the list would show DIAMOND.
                detailsView.Type = CorporateSupportType.BLACK_DIAMOND;
                mViewController.pushView(detailsView, true);
                break;
            case R.id.fm_cs_supporter_diamond_text:
            case R.id.fm_cs_supporter_diamond_details_arrow:
                detailsView = (FM_CS_SupporterListView) CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.fm_cs_supporter_list_view);
                detailsView.Type = CorporateSupportType.DIAMOND;
                mViewController.pushView(detailsView, true);
                break;
            // The cases are not in the same order as the registrations in onLoad, but each id pair
            // maps to its own type, so the order has no effect.
            case R.id.fm_cs_supporter_platinum_text:
            case R.id.fm_cs_supporter_platinum_details_arrow:
                detailsView = (FM_CS_SupporterListView) CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.fm_cs_supporter_list_view);
                detailsView.Type = CorporateSupportType.PLATINUM;
                mViewController.pushView(detailsView, true);
                break;
            case R.id.fm_cs_supporter_gold_text:
            case R.id.fm_cs_supporter_gold_details_arrow:
                detailsView = (FM_CS_SupporterListView) CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.fm_cs_supporter_list_view);
                detailsView.Type = CorporateSupportType.GOLD;
                mViewController.pushView(detailsView, true);
                break;
            case R.id.fm_cs_supporter_silver_text:
            case R.id.fm_cs_supporter_silver_details_arrow:
                detailsView = (FM_CS_SupporterListView) CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.fm_cs_supporter_list_view);
                detailsView.Type = CorporateSupportType.SILVER;
                mViewController.pushView(detailsView, true);
                break;
            }    
	    }
    }

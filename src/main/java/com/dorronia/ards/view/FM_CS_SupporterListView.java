/*
 * Lists the supporters of one CorporateSupportType and opens a detail screen for the tapped one.
 * The caller sets Type before the view loads. onLoad picks the title from Type, shows a spinner,
 * and hands fetchData and bindUI to CloudThread. fetchData fills supporters from
 * SupportDetailsAPI; bindUI dismisses the spinner and sets a SupporterListRow adapter over
 * supporters.Items. onItemClick reads the same list by position, so the adapter's order and the
 * click index agree.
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

import com.dorronia.ards.api.SupportDetailsAPI;
import com.dorronia.ards.api.constant.CorporateSupportType;
import com.dorronia.ards.api.entity.SupportDetailsResponse;
import com.dorronia.ards.api.entity.SupportItem;
import com.dorronia.ards.api.utils.Utils;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

import java.util.List;

public class FM_CS_SupporterListView extends CloudLayout implements AdapterView.OnItemClickListener
    {
    public static final int VIEW_RESOURCE_ID = R.layout.fm_cs_supporter_list_view;
    private ProgressDialog mLoading;	
	/**
	 * Fetched once and kept. fetchData skips the request when this is already set, so a second
	 * onLoad on the same instance reuses the earlier list.
	 */
	SupportDetailsResponse supporters = null;
	/**
	 * Defaults to DIAMOND; FM_CS_SupportersView overwrites it right after inflating. Read by
	 * onLoad for the title, by fetchData for the request and by onItemClick to choose the detail
	 * screen.
	 */
	CorporateSupportType Type = CorporateSupportType.DIAMOND;
	
	public FM_CS_SupporterListView(Context context) 
	    {
		super(context);
        }

	public FM_CS_SupporterListView(Context context, AttributeSet attrs) 
        {
        super(context, attrs);
        }
	
	@Override
	public void onInit()
	    {
        }

	@Override
	public void onLoad()
	    {
        ListView myListView = (ListView)findViewById(R.id.cs_supporter_list);
        // Registered before any data exists. onItemClick indexes supporters.Items, and rows only
        // appear once bindUI has set the adapter.
        myListView.setOnItemClickListener(this);
        
	    mLoading = new ProgressDialog(getContext());
	    mLoading.setMessage("Loading data ...");
	    mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mLoading.setCancelable(false);
	    mLoading.show();
	    
	    // Each known level sets its own caption. Any other Type, such as LIFT_TICKET, falls to the
	    // last branch and gets the lift tickets title.
	    if (Type == CorporateSupportType.BLACK_DIAMOND)
    	    {
	    	((TextView)findViewById(R.id.fm_cs_supporter_title_text)).setText(R.string.fm_cs_supporter_black_diamond_caption);
    	    }
	    else if (Type == CorporateSupportType.GOLD)
        	{
        	((TextView)findViewById(R.id.fm_cs_supporter_title_text)).setText(R.string.fm_cs_supporter_gold_caption);
        	}
	    else if (Type == CorporateSupportType.PLATINUM)
        	{
        	((TextView)findViewById(R.id.fm_cs_supporter_title_text)).setText(R.string.fm_cs_supporter_platinum_caption);
        	}
	    else if (Type == CorporateSupportType.SILVER)
        	{
        	((TextView)findViewById(R.id.fm_cs_supporter_title_text)).setText(R.string.fm_cs_supporter_silver_caption);
        	}
	    else if (Type == CorporateSupportType.DIAMOND)
        	{
        	((TextView)findViewById(R.id.fm_cs_supporter_title_text)).setText(R.string.fm_cs_supporter_diamond_caption);
        	}
	    else
	    	{
	    	((TextView)findViewById(R.id.fm_cs_supporter_title_text)).setText(R.string.fm_equipment_lift_tickets_title_caption);
	    	}
	    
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
		if (supporters == null) 
		    {
		    supporters = SupportDetailsAPI.getSupportDetails(Type);
		    }
	    }

	protected void bindUI()
	    {
	    mLoading.dismiss();
	    // Cleared after dismissal, so the dialog reference is not kept past the first bind.
	    mLoading = null;
        ListView myListView = (ListView)findViewById(R.id.cs_supporter_list);
        // The resource id 0 is never used for inflation, because getView builds every row itself
        // and does not call the ArrayAdapter default.
        myListView.setAdapter(new SupporterListRow (getContext(), 0, supporters.Items));
        myListView.setSelector(R.drawable.list_selector);
        myListView.setDrawSelectorOnTop(false);
	    }
	
	@Override
	public void onUnload() 
	    {
	    }

	/**
	 * Builds one row per SupportItem: first the name text, then a logo thumbnail handed to
	 * CloudDrawableManager.
	 */
	class SupporterListRow extends ArrayAdapter<SupportItem>
        {
        CloudDrawableManager mDrawables = CloudDrawableManager.getInstance();
		private String imageName;
		
        public SupporterListRow(Context context, int textViewResourceId, List<SupportItem> objects) 
            {
            super(context, textViewResourceId, objects);
            }

        @Override
        public View getView(int position, View view, ViewGroup parent)
            {
            // A new row is inflated on every call; the view argument passed in is ignored.
            RelativeLayout row = (RelativeLayout)CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.supporter_list_item);
            

            SupportItem data = getItem(position);            

            row.setBackgroundResource(R.drawable.list_item_selector_special);
            
	        TextView nameText = ((TextView)row.findViewById(R.id.supporter_name));
	        // Falls back to the web link when the corporate name is null or empty. For example, an
	        // item with Corporate set to "" and WebLink set shows the link.
	        if (data.Corporate != null && data.Corporate.length()!=0) 
	            {
	            nameText.setText(data.Corporate);
	            }
            else 
                {
            	nameText.setText(data.WebLink);
                }
            
            ImageView logoView = (ImageView)row.findViewById(R.id.supporter_image);
            imageName = data.LogoUrl;
            
           	// Load the logo thumbnail when a URL is present
            if (!data.LogoUrl.equals("") && data.LogoUrl.length() > 0) 
            	{
			    // The thumbnail URL is built from LogoUrl by Utils.getThumbnailUrl, and the
			    // drawable manager fills logoView from it.
			    String thumbUrl = Utils.getThumbnailUrl(data.LogoUrl, 100, 85);
			    CloudDrawableManager.getInstance().fetchBitmapOnThread(thumbUrl, logoView);
            	}
            
            return row;
            }
        } 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	    {
		SupportItem Data = supporters.Items.get(position);

		// LIFT_TICKET opens the lift ticket detail with the whole item; every other type opens the
		// supporter's WebLink in a WebViewScreen.
		if (Type == CorporateSupportType.LIFT_TICKET)
    		{
    		FM_LiftTicketDetailsView view1 = (FM_LiftTicketDetailsView) CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.fm_lift_tickets_details_view);
            view1.setSupportItem(Data);
            mViewController.pushView(view1, true);
    		}
		else
    		{
    		WebViewScreen webScreen = (WebViewScreen)CloudViewUtils.inflateView((CloudActivity)this.getContext(), R.layout.webview_screen);
    		webScreen.setAction(WebViewScreen.OTHER_WEBSITE);
    		webScreen.setFeedUrl(Data.WebLink);
    		
    		mViewController.pushView(webScreen, true);
    		}
	    }
    }

/*
 * Connect tab: two rows, each with a text and an arrow, open a SocialMediaView for a fixed page.
 * onLoad wires the four click targets and hands fetchData and bindUI to a CloudThread. fetchData
 * stores the ProgramAPI result in program, and bindUI currently does nothing with it. The two
 * private helpers open a PDF by URI or by title in an external viewer.
 */
package com.dorronia.ards.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.dorronia.ards.api.ProgramAPI;
import com.dorronia.ards.api.entity.ProgramResponse;
import com.dorronia.ards.utils.SessionManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

import java.io.File;

public class ConnectView extends CloudLayout implements View.OnClickListener
{			
	public static final int VIEW_RESOURCE_ID = R.layout.connect_view;
	
	ProgramResponse program = null;
			
	public ConnectView(Context context)
	{
		super(context);
	}

	public ConnectView(Context context, AttributeSet attrs)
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
		findViewById(R.id.connect_bar1_text).setOnClickListener(this);
		findViewById(R.id.connect_bar2_text).setOnClickListener(this);
		findViewById(R.id.connect_bar1_details_arrow).setOnClickListener(this);
		findViewById(R.id.connect_bar2_details_arrow).setOnClickListener(this);
		
		// fetchData runs as the work step given to CloudThread and bindUI as the follow-up step.
		// Exceptions from bindUI are printed and do not reach the framework.
		ThreadFunction threadFunc = new ThreadFunction()
		{			
			@Override
			public void Function()
			{				
				fetchData();
			}
		};
		
		ThreadFunction updateScreen = new ThreadFunction() 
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
		
		CloudThread thrU = new CloudThread();		
		thrU.execute(threadFunc, updateScreen);
	}
	
	protected void fetchData()
	{		
		program = ProgramAPI.getProgramDetails();				
	}
	
	protected void bindUI()
	{
	}

	@Override
	public void onUnload()
	{
		
	}
	
	@Override
	public void onClick(View v) 
	{			
		switch(v.getId())
		{			
			// The text and the arrow of a row share a case, so tapping either opens the same page.
			case R.id.connect_bar1_text:				
			case R.id.connect_bar1_details_arrow:
			{
				SocialMediaView view = (SocialMediaView)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.social_media_view);
				// FeedUrl is static and shared by every SocialMediaView, so it must be set before
				// pushView loads the view. The next row tap overwrites it.
				SocialMediaView.FeedUrl = "http://www.meeting-site.example";
				
				mViewController.pushView(view, true);
			}
			break;
			case R.id.connect_bar2_text:
			case R.id.connect_bar2_details_arrow:
			{
				SocialMediaView view = (SocialMediaView)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.social_media_view);
				SocialMediaView.FeedUrl = "http://www.facebook.com/samplepage";
				
				mViewController.pushView(view, true);
			}
			break;	
		}							
	}
	
	/**
	 * The intent is limited to one viewer package. If that app is missing, the
	 * ActivityNotFoundException is only logged and the user sees nothing.
	 */
	private void loadDocInReader(String path)
    {   
		try
		{
			Intent i = new Intent();	
			i.setPackage("com.adobe.reader");
			i.setDataAndType(Uri.parse(path), "application/pdf");
			getContext().startActivity(i);
		}
		catch (ActivityNotFoundException e)
	    { 
		    e.printStackTrace();
	    }
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same lookup as PDFHelper.openPDFDoc: DownloadDir/assets/<title>.pdf, opened with ACTION_VIEW
	 * and a new-task flag, with a toast when no viewer exists.
	 */
	private void openPDFDoc(String title)
	{
		File file = new File(SessionManager.DownloadDir + "/assets/" + title + ".pdf");
        Intent intent = new Intent();

        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),"application/pdf");
        
        try
        {
        	getContext().startActivity(intent);
        }
        catch (ActivityNotFoundException e) 
        { 
    		Toast.makeText(getContext(), "No applciation found to view pdf", Toast.LENGTH_LONG).show();
        }
	}
}

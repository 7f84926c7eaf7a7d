/*
 * Shows the licence agreement as a modal view and records acceptance. onInit loads assets/eula.htm
 * into the WebView with "DOCAPP" replaced by "ARDS". It also wires the Agree button, which saves
 * the preference, starts deleteDir on a background CloudThread and asks an ARDSMain host to remove
 * this modal. onLoad only styles the header text.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dorronia.ards.utils.SessionManager;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.dorronia.cloudframework.CloudUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.ARDSMain;
import com.zalsafen.ards.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class EULAView extends CloudLayout
{	
	public static final int VIEW_RESOURCE_ID = R.layout.eula_view;
	
	public ARDSMain mDocMain;
	
	Context mContext;
	
	public EULAView(Context context, AttributeSet attrs)
	{
		super(context, attrs);		
	}

	public EULAView(Context context)
	{
		super(context);
		
		// Only this constructor sets mContext. Instances created from XML leave it null, and the
		// code here uses getContext() instead.
		mContext = context;
	}

	@Override
	public void onInit()
	{			
		AssetManager mgr = getContext().getAssets();
		
		try
		{
			InputStream bigLicenseFileStream = mgr.open("eula.htm",AssetManager.ACCESS_BUFFER);
			String bigLicenseText = CloudUtils.StreamToString(bigLicenseFileStream);
			bigLicenseFileStream.close();
			
			String replaceText = bigLicenseText.replace("DOCAPP","ARDS");	
			
			WebView w = (WebView)findViewById(R.id.webview);
			w.loadDataWithBaseURL("file:///android_asset/", replaceText, "text/html", "utf-8", null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		Button agreeBtn = (Button)findViewById(R.id.agree_btn);
		final EULAView view = this;
		agreeBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// This needs SessionManager's app context to be set beforehand.
				SharedPreferences settings = SessionManager.Instance().AppContext().getSharedPreferences(SessionManager.ARDS_Preference_Key, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();				
				// commit writes synchronously, so the value is stored before the modal is removed.
				editor.putInt(SessionManager.Eula_Preference_Key, 0);
				editor.commit();
				
				final File dir = new File("StaticStringURLs.mDownloadDir");
				ThreadFunction func = new ThreadFunction() 
				{
					
					@Override
					public void Function() 
					{
						deleteDir(dir);						
					}
				};
				
				
				ThreadFunction updateScreen = new ThreadFunction() 
				{
					
					@Override
					public void Function() 
					{					
						
					}
				};
				
				CloudThread thrU = new CloudThread();					
				thrU.execute(func, updateScreen);				
			
				// If the host is not an ARDSMain, the preference is still saved but the view stays
				// on screen.
				if ((getContext() instanceof ARDSMain))
				{
					((ARDSMain)getContext()).removeModalView(view);
				}
			}
			
		});
	}
	
	/**
	 * Deletes depth first: children are removed before their folder, because File.delete fails on
	 * a non-empty directory. It stops at the first child that cannot be removed and returns false.
	 * A plain file is deleted directly.
	 */
	private boolean deleteDir(File dir) 
	{
	    if (dir.isDirectory()) 
	    {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) 
	        {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success)
	            {
	                return false;
	            }
	        }
	    }
	    return dir.delete();
	}

	@Override
	public void onLoad()
	{
		TextView text = (TextView)findViewById(R.id.eula_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		// The size is in scaled pixels, the TextView default unit.
		text.setTextSize(20);
		text.setTextColor(Color.DKGRAY);
		text.setText("ARDS Eula");
	}
	
	@Override
	public void onUnload()
	{
		
	}
}

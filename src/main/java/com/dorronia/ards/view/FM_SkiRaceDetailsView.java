/*
 * Shows the name and picture of one social program item passed through setProgramInfo. onLoad
 * shows a progress dialog and hands an empty fetchData and bindUI to CloudThread. bindUI dismisses
 * the dialog and sets the title. When the item has a photo address, it fetches a thumbnail through
 * CloudDrawableManager, or, when SessionManager reports no network, decodes a file from local
 * storage.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronia.ards.api.entity.SocialProgramItem;
import com.dorronia.ards.api.utils.Utils;
import com.dorronia.ards.utils.Filename;
import com.dorronia.ards.utils.SessionManager;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

public class FM_SkiRaceDetailsView extends CloudLayout implements View.OnClickListener
{
	public static final int VIEW_RESOURCE_ID = R.layout.fm_ski_race_details_view;

	private ProgressDialog mLoading;
	
	// Passed info
	private SocialProgramItem ProgramItem;
	
	public FM_SkiRaceDetailsView(Context context, AttributeSet attr)
	{
		super(context, attr);
	}
	
	public FM_SkiRaceDetailsView(Context context)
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
		mLoading = new ProgressDialog(this.getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		
		ThreadFunction threadFunc = new ThreadFunction() {
			@Override
			public void Function()
			{
				fetchData();
			}
		};
		
		ThreadFunction uiFunc = new ThreadFunction() {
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
		
		// The fetch step goes first and the bind step second; an exception while binding is caught
		// and printed.
		new CloudThread().execute(threadFunc, uiFunc);
	}
	
	protected void fetchData()
	{
		
	}
	
	protected void bindUI()
	{
		mLoading.dismiss();

		if (this.ProgramItem != null)
		{
			((TextView)findViewById(R.id.fm_skirace_title_text)).setText(ProgramItem.Name);

			String imageName = ProgramItem.PhotoUrl;
			
			if (!imageName.equals("") & imageName.length() > 0)
			{
				if (SessionManager.hasNetwork)
				{
					// Requests a 280 by 275 thumbnail whose address Utils.getThumbnailUrl builds
					// from the photo address.
					String thumbUrl = Utils.getThumbnailUrl(imageName, 280, 275);
					CloudDrawableManager.getInstance().fetchBitmapOnThread(thumbUrl, (ImageView)this.findViewById(R.id.speaker_image));
				}
				else
				{
					// Offline: load the cached image from local storage
					try
					{
						// Filename gets '/' and '.' as separators, and its fullFileName is
						// appended to the local image folder to locate the stored copy.
						Filename fl = new Filename(imageName, '/', '.');
						// Any exception while decoding or setting the bitmap is swallowed, leaving
						// the image view unchanged.
						Bitmap myBitmap = BitmapFactory.decodeFile("/sdcard/com.zalsafen.ards/Images/" + fl.fullFileName());
						((ImageView)findViewById(R.id.speaker_image)).setImageBitmap(myBitmap);
					}
					catch (Exception ex)
					{
					}
				}
			}
		}
	}
	
	@Override
	public void onUnload()
	{
	}
	
	@Override
	public void onClick(View v)
	{
	}
	
	/**
	 * Must be called before bindUI runs, since bindUI reads ProgramItem once and nothing redraws
	 * the screen afterwards.
	 */
	public void setProgramInfo(SocialProgramItem item)
	{
		this.ProgramItem = item;
	}
}

/*
 * Shows the items of one social program category in a list and opens a detail screen when a row is
 * tapped. onLoad sets the title from Type, shows a blocking spinner and hands fetchData and bindUI
 * to a CloudThread. fetchData fills programs. bindUI then attaches the adapter and starts
 * DownloadImages on a second CloudThread. DownloadImages stores 280x275 thumbnails in the image
 * folder, and the row adapter reads those same files back when SessionManager.hasNetwork is false.
 * Type is used by all of these steps, so callers set it before the view is pushed.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorronia.ards.api.SocialProgramAPI;
import com.dorronia.ards.api.constant.SocialProgramType;
import com.dorronia.ards.api.entity.SocialProgramItem;
import com.dorronia.ards.api.entity.SocialProgramResponse;
import com.dorronia.ards.api.utils.Utils;
import com.dorronia.ards.utils.Filename;
import com.dorronia.ards.utils.SessionManager;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudContentDownloader;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

import java.util.List;

public class FM_SocialProgramListView extends CloudLayout implements AdapterView.OnItemClickListener{
	
	public static final int VIEW_RESOURCE_ID = R.layout.fm_social_program_list_view;
	
	private ProgressDialog mLoading;
	
	/**
	 * Cached response for Type. It stays null until fetchData runs, and once it is set it is kept,
	 * so later loads of the same instance skip the API call.
	 */
	SocialProgramResponse programs = null;
	
	public FM_SocialProgramListView(Context context) {
		super(context);
	}
	
	public FM_SocialProgramListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Category shown by this screen, WELCOME_RECEPTION unless the caller changes it.
	 * FM_SocialProgramView assigns it right after inflating and before pushView, and onLoad,
	 * fetchData and onItemClick all branch on it.
	 */
	SocialProgramType Type = SocialProgramType.WELCOME_RECEPTION;

	@Override
	public void onInit() {

	}

	@Override
	public void onLoad() {
		
		ListView myListView = (ListView) findViewById(R.id.sp_list_list);
		myListView.setOnItemClickListener(this);
		
		// The dialog cannot be cancelled, so it stays up until bindUI dismisses it.
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

		
		// Types not named in this chain leave the title text from the layout unchanged.
		if(Type == SocialProgramType.SKI_RACE){
			((TextView)findViewById(R.id.fm_sp_list_title_text)).setText(R.string.fm_sp_ski_race_title_caption);
		}
		else if(Type == SocialProgramType.FACULTY_DINNER){
			((TextView)findViewById(R.id.fm_sp_list_title_text)).setText(R.string.fm_sp_faculty_dinner_title_caption);
		}
		else if(Type == SocialProgramType.CLOSING_DINNER){
			((TextView)findViewById(R.id.fm_sp_list_title_text)).setText(R.string.fm_sp_closing_dinner_title_caption);
		}
		else if(Type == SocialProgramType.WELCOME_RECEPTION){
			((TextView)findViewById(R.id.fm_sp_list_title_text)).setText(R.string.fm_sp_welcome_title_caption);
		}
		else if(Type == SocialProgramType.EQUIPMENT_RENTALS){
			((TextView)findViewById(R.id.fm_sp_list_title_text)).setText(R.string.fm_equipment_equipmentrentals_title_caption);
		}
		else if(Type == SocialProgramType.LIFT_TICKET){
			((TextView)findViewById(R.id.fm_sp_list_title_text)).setText(R.string.fm_equipment_lift_tickets_title_caption);
		}
		
		ThreadFunction threadFunc = new ThreadFunction() {
			public void Function() {
				fetchData();
			}
		};

		ThreadFunction uiFunc = new ThreadFunction() {
			public void Function() {
				try {
					bindUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		CloudThread cThread = new CloudThread();
		// bindUI reads programs.Items, so it relies on fetchData having filled programs before it
		// runs.
		cThread.execute(threadFunc, uiFunc);
	}

	protected void fetchData() {
		
		if (programs == null) {
			programs = SocialProgramAPI.getProgramItems(Type);
		}
	}
	
	/**
	 * Incremented once per item DownloadImages visits, summed over every run on this instance; it
	 * is never reset.
	 */
	int imgCount=0;

	protected void bindUI() {
		mLoading.dismiss();
		mLoading = null;
		
		ListView myListView = (ListView) findViewById(R.id.sp_list_list);
		// The adapter wraps programs.Items itself, so a row position is also an index into that
		// list, which onItemClick relies on.
		myListView.setAdapter(new SocialProgramListRow(getContext(), 0, programs.Items));
		myListView.setSelector(R.drawable.list_selector);
		myListView.setDrawSelectorOnTop(false);
		
		// download all the images in this thread
		ThreadFunction myFunc = new ThreadFunction() {
			public void Function() {
				try{
					DownloadImages();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
			}
		};

		ThreadFunction endFunc = new ThreadFunction() {
			public void Function() {
			}
		};

		CloudThread cThread = new CloudThread();
		// endFunc is empty, so nothing on screen changes when the downloads finish. Rows shown
		// while online fetch their own thumbnails through CloudDrawableManager.
		cThread.execute(myFunc, endFunc);
	}

	@Override
	public void onUnload() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

		// position comes from the same list the adapter shows; for example, tapping the third row
		// reads programs.Items.get(2).
		SocialProgramItem Data = programs.Items.get(position);
		
		// Equipment rentals open the equipment detail view, which also receives Type. The four
		// event types share the ski race detail view. Any other type, LIFT_TICKET among them,
		// opens the item's FBLink in a web view.
		if(this.Type == SocialProgramType.EQUIPMENT_RENTALS){
			FM_EquipmentDetailsView view = (FM_EquipmentDetailsView) CloudViewUtils.inflateView((CloudActivity) getContext(),
					R.layout.fm_equipment_details_view);
			view.setEquipmentItem(Data);
			view.Type = this.Type;
			mViewController.pushView(view, true);	
		}
		else if(this.Type == SocialProgramType.SKI_RACE ||
				this.Type == SocialProgramType.CLOSING_DINNER ||
				this.Type == SocialProgramType.FACULTY_DINNER ||
				this.Type == SocialProgramType.WELCOME_RECEPTION){
			FM_SkiRaceDetailsView view = (FM_SkiRaceDetailsView) CloudViewUtils.inflateView((CloudActivity) getContext(),
					R.layout.fm_ski_race_details_view);
			view.setProgramInfo(Data);
			mViewController.pushView(view, true);	
		}
		else{
			WebViewScreen view = (WebViewScreen) CloudViewUtils.inflateView((CloudActivity) getContext(),
					R.layout.webview_screen);
			view.setAction(WebViewScreen.OTHER_WEBSITE);
			view.setFeedUrl(Data.FBLink);
			mViewController.pushView(view, true);	
		}

	}
	
	/**
	 * Runs only with network. Each item's thumbnail is saved under the name Filename derives from
	 * PhotoUrl, which is the same name getView reads when offline, and the 280x275 size matches
	 * the one getView requests.
	 */
	protected void DownloadImages(){
		if(SessionManager.hasNetwork){
			if(programs != null && programs.Items != null){
				for(int x=0;x<programs.Items.size();x++){
					
					String imageName = programs.Items.get(x).PhotoUrl;
					
					String thumbUrl = Utils.getThumbnailUrl(imageName, 280, 275);
					
					Filename fl = new Filename(imageName, '/', '.');
					
					CloudContentDownloader.DownloadFromUrl(thumbUrl, fl.fullFileName(), "/sdcard/com.zalsafen.ards/Images");
					
					imgCount++;
					
				}
			}
		}
	}

	class SocialProgramListRow extends ArrayAdapter<SocialProgramItem> {

		CloudDrawableManager mDrawables = CloudDrawableManager.getInstance();
		private String imageName;

		public SocialProgramListRow(Context context, int textViewResourceId, List<SocialProgramItem> objects) {
			super(context, textViewResourceId, objects);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			RelativeLayout l = (RelativeLayout) CloudViewUtils.inflateView((CloudActivity) getContext(), R.layout.social_program_list_item);

			SocialProgramItem data = getItem(position);
			
			l.setBackgroundResource(R.drawable.list_item_selector_special);
			
			// name
			TextView t = (TextView) l.findViewById(R.id.social_program_name);
			t.setText(data.Name);
			
			// link
			TextView t1 = (TextView) l.findViewById(R.id.social_program_link);
			t1.setText(data.FBLink);
			t1.setVisibility(View.GONE);
			
		    ImageView i = (ImageView)l.findViewById(R.id.social_program_image);
		    // PhotoUrl must not be null here, since equals is called on it. An empty value leaves
		    // the image view without a bitmap.
		    imageName = data.PhotoUrl;
		    
		    if(!imageName.equals("") && imageName.length() > 0){
		    	if(SessionManager.hasNetwork){
		    		String thumbUrl = Utils.getThumbnailUrl(imageName, 280, 275);
			    	CloudDrawableManager.getInstance().fetchBitmapOnThread(thumbUrl, i);
		    	}
		    	else{
		    		try{
			    		Filename fl = new Filename(imageName, '/', '.');
		    			// Offline, the thumbnail comes from the file DownloadImages saved. Any
		    			// exception here is swallowed so the row still shows its name.
		    			Bitmap myBitmap = BitmapFactory.decodeFile("/sdcard/com.zalsafen.ards/Images/" + fl.fullFileName());
		    			i.setImageBitmap(myBitmap);
		    		}
		    		catch(Exception e){
		    			
		    		}
		    	}
		    }

			return l;

		}

	}
}

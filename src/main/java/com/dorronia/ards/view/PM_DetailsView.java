/*
 * Shows the presenter list for one past meeting year and downloads and opens a presenter's PDF
 * when a row is tapped. A caller sets the year with setProgramType before onLoad. onLoad uses that
 * year to pick the heading and the static ARDSAPIConstant.Year, then hands fetchData and bindUI to
 * CloudThread to fill the list. A row tap in onItemClick derives a local file name from the PDF
 * URL, creates an empty file under the assets folder and starts CloudContentDownloader with this
 * view as listener. onProgress then drives the horizontal dialog, and onFinished either opens the
 * file in an external viewer or deletes it.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.ards.api.PresentersAPI;
import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.constant.PastMeetingType;
import com.dorronia.ards.api.entity.PresenterInfo;
import com.dorronia.ards.api.entity.PresenterResponse;
import com.dorronia.ards.api.entity.ProgramInfo;
import com.dorronia.ards.utils.SessionManager;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudContentDownloader;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ICloudDownloadListener;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View class for PM(Past Meetings) Details View
 * 
 * 
 */
public class PM_DetailsView  extends CloudLayout implements AdapterView.OnItemClickListener  ,ICloudDownloadListener {

	  /**
	   * RESOURCE_ID
	   */
	public static final int VIEW_RESOURCE_ID = R.layout.pm_details_view;

	/**
	 * Spinner shown by onLoad while presenters load; bindUI dismisses and clears it, so bindUI
	 * needs a preceding onLoad.
	 */
	private ProgressDialog mLoading;
	private String pdfUrl;
	/**
	 * Download dialog created on each tap in onItemClick and cancelled and cleared in onFinished;
	 * onProgress and onFinished expect it to be non-null.
	 */
	private ProgressDialog mPdfLoading;
	/**
	 * Name of the downloaded file relative to the assets folder; set in onItemClick and read again
	 * in onFinished to open or delete the same file.
	 */
	String mFileName = "";
	/**
	 * Last reported percentage, so onProgress only touches the dialog when the value changes.
	 */
	int oldPercentage = 0;

	/**
	 * Cached response; fetchData only fetches while this is null, so later loads reuse the first
	 * list.
	 */
	PresenterResponse presenters = null;
	/**
	 * Chosen year, defaulting to 2010; onLoad reads it, so setProgramType must run first.
	 */
	PastMeetingType Type = PastMeetingType.YEAR_2010;
	ProgramInfo info;
	public PM_DetailsView(Context context) {
		super(context);
	}

	public PM_DetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		
		
		// position indexes presenters.Presenters directly, which lines up because bindUI gives the
		// adapter that same list.
		PresenterInfo Data = presenters.Presenters.get(position);
		
		
		pdfUrl  = Data.PdfUrl;
		
		try {
			// Without network the tap only shows a toast and nothing is downloaded.
			if(!SessionManager.hasNetwork)
			{
				Toast.makeText(getContext(), "Connection error! Please connect to internet to retrieve download content",
						Toast.LENGTH_SHORT).show();
				
			}else{
		
			// Strips the host prefix so only the rest of the path is kept, e.g. prefix plus
			// "talk.pdf" gives "talk.pdf". replaceAll treats the prefix as a regular expression,
			// and a URL without the prefix keeps its whole text as the name.
			mFileName = pdfUrl.replaceAll("http://conference-host.example/conference/UserImages/1-ARDS/","");
	
		

			String mPath = "/sdcard/com.zalsafen.ards/assets/";

			// Rejects names that resolve outside the assets folder, such as ones containing "../",
			// before any file is written; the IOException reaches the outer catch, which shows an
			// alert.
			if (!isInsideDirectory(new File(mPath), new File(mPath, mFileName))) {
				throw new IOException("Invalid file name: " + mFileName);
			}

			mPdfLoading = new ProgressDialog(getContext());
			mPdfLoading.setMessage("Download in progress...");
			mPdfLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mPdfLoading.setCancelable(false);
			// The dialog is only shown for a non-empty URL.
			if (!pdfUrl.equals("")) {
				mPdfLoading.show();
			}
			// mPath already ends in "/", so the formatted path has a doubled separator, which File
			// accepts.
			String filePath = String.format("%s/%s", mPath, mFileName);
			File dir = new File(mPath);

			// Create the download directory if it doesn't exist
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Delete file if existing file path being used
			File file = new File(filePath);
			// Any stale copy is replaced by a fresh empty file for the downloader to write into; a
			// failure here is only logged and the download still runs.
			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// This view is the listener, so progress and completion come back through onProgress
			// and onFinished.
			CloudContentDownloader downloader = new CloudContentDownloader(this,
					true, filePath);

			try {
					downloader.execute(pdfUrl);
				
			} catch (Exception e) {

				CloudViewUtils.showAlertBox(getContext(), e.getLocalizedMessage());
			}
			}
		} catch (Exception exc) {
			CloudViewUtils.showAlertBox(getContext(), exc.getLocalizedMessage());
			exc.printStackTrace();
		}

	}
	/**
	 * Called by the downloader with a percentage; repeated equal values are skipped, so the dialog
	 * and the log see each value once.
	 */
	public void onProgress(int nPercentage) {

		if (oldPercentage != nPercentage) {

			mPdfLoading.setProgress(nPercentage);
			Log.d("PDFDownload", String.valueOf(nPercentage) + "%");

		}
		oldPercentage = nPercentage;

	}

	@SuppressWarnings("deprecation")
	public void onFinished(Long result, byte[] mDownloadedData, Exception e) {

		mPdfLoading.cancel();
		mPdfLoading = null;
		
		// 1 means success; any other result deletes the file and shows the exception message when
		// there is one.
		if (result == 1) {

			try {
				Log.d("PDFDownload", " Completed");

			// ".pdf" is removed here and added back by openPDFDoc, so "talk.pdf" becomes "talk"
			// and opens "/sdcard/com.zalsafen.ards/assets/talk.pdf".
			openPDFDoc(mFileName.replace(".pdf",""));
			
			
			} catch (Exception e1) {
				CloudViewUtils.showAlertBox(getContext(), e1.getLocalizedMessage());
			}

		} else {
			// The failed download leaves only the empty file made before it.
			new File("/sdcard/com.zalsafen.ards/assets/" + mFileName).delete();
			if (e != null)
				CloudViewUtils.showAlertBox(getContext(), e.getLocalizedMessage());
		}

	}

	public void onInit() {

	}

	public void onLoad() {

		// Without network only a toast appears; no list listener is set and no data is fetched.
		if(!SessionManager.hasNetwork)
		{
			Toast.makeText(getContext(), "Connection error! Please connect to internet to retrieve download content",
					Toast.LENGTH_SHORT).show();
			
		}else{
		
		ListView myListView = (ListView) findViewById(R.id.presenter_list);
		myListView.setOnItemClickListener(this);
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		// Each year sets both the heading and the static ARDSAPIConstant.Year before the fetch is
		// started; a type not listed here leaves both unchanged.
		if(Type == PastMeetingType.YEAR_2010){
			((TextView) findViewById(R.id.pm_details_title_text)).setText("2010 PROGRAM");
			ARDSAPIConstant.Year = "2010";
		}
		else if(Type == PastMeetingType.YEAR_2011){
			((TextView) findViewById(R.id.pm_details_title_text)).setText("2011 PROGRAM");
			ARDSAPIConstant.Year = "2011";
		}
		else if(Type == PastMeetingType.YEAR_2012){
			((TextView) findViewById(R.id.pm_details_title_text)).setText("2012 PROGRAM");
			ARDSAPIConstant.Year = "2012";
		}
		else if(Type == PastMeetingType.YEAR_2013){
			((TextView) findViewById(R.id.pm_details_title_text)).setText("2013 PROGRAM");
			ARDSAPIConstant.Year = "2013";
		}
		else if(Type == PastMeetingType.YEAR_2014){
			((TextView) findViewById(R.id.pm_details_title_text)).setText("2014 PROGRAM");
			ARDSAPIConstant.Year = "2014";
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

		// Passes fetchData and bindUI as a pair to CloudThread; exceptions from bindUI are only
		// logged.
		new CloudThread().execute(threadFunc, uiFunc);
		}

	}

	protected void fetchData() {
		if (presenters == null)
			presenters = PresentersAPI.getPresenters();
	}

	protected void bindUI() {

		// Ends the spinner started in onLoad. Because the field is cleared, bindUI needs a fresh
		// onLoad each time.
		mLoading.dismiss();
		mLoading = null;
		ListView myListView = (ListView) findViewById(R.id.presenter_list);
		// Resource id 0 is passed because getView inflates its own layout rather than using the
		// adapter's default text view.
		myListView.setAdapter(new PresenterListRow(getContext(),
				0, presenters.Presenters));
		myListView.setSelector(R.drawable.list_selector);
		myListView.setDrawSelectorOnTop(false);

		ThreadFunction myFunc = new ThreadFunction() {

			public void Function() {

			}
		};

		ThreadFunction endFunc = new ThreadFunction() {

			public void Function() {

			}
		};

		try {

			new CloudThread().execute(myFunc, endFunc);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter over the presenter list that builds each row from presenter_list_item, showing the
	 * presenter's full name and a shortened topic.
	 */
	class PresenterListRow extends ArrayAdapter<PresenterInfo> {

		private String imageName;
		private final Map<String, String> drawableUrlMap = new HashMap<String, String>();
		CloudDrawableManager mDrawables = CloudDrawableManager.getInstance();

		public PresenterListRow(Context context, int textViewResourceId,
				List<PresenterInfo> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// A new row is inflated on every call; the recycled view argument is not reused.
			RelativeLayout row = (RelativeLayout) CloudViewUtils.inflateView(
					(CloudActivity) getContext(), R.layout.presenter_list_item);
			PresenterInfo data = getItem(position);
			row.setBackgroundResource(R.drawable.list_item_selector_special);
			TextView topic_text = (TextView) row.findViewById(R.id.presenter_topic);
			TextView nameText = (TextView) row.findViewById(R.id.presenter_name);
			
			// The middle name appears only when it is non-empty, giving "First Last Degree" or
			// "First Middle Last Degree".
			if(data.MiddleName.equals("")){
				 Log.e("data.MiddleName",data.FirstName+" "+data.LastName+" "+data.Degree);
				
				 nameText.setText(data.FirstName+" "+data.LastName+" "+data.Degree);
				
			}else{
				Log.e("data.MiddleName else ",data.FirstName+" "+data.MiddleName+" "+data.LastName+" "+data.Degree);
				nameText.setText(data.FirstName+" "+data.MiddleName+" "+data.LastName+" "+data.Degree);
			}
			String topic = data.Topic.trim();
			
			// Topics longer than 75 characters are cut to 75 and get "..." appended, so a
			// 100-character topic shows as 78 characters.
			if(topic.length()>75){
				
				topic = topic.substring(0, 75);
				topic_text.setText(topic+"...");
				
			}else{
				
				topic_text.setText(topic);
			}
				
			 Log.e("topic_text",topic);

			return row;
		}

	}
/**
 * Must be called before onLoad, which reads the type to choose the heading and year.
 */
public void setProgramType(PastMeetingType program){
	
	Type = program;
}

/**
 * Compares canonical paths so that "..", "." and links are resolved first. The appended separator
 * stops a sibling folder such as ".../assets2/x" from matching ".../assets".
 */
private static boolean isInsideDirectory(File dir, File file) throws IOException {
	String base = dir.getCanonicalPath() + File.separator;
	return file.getCanonicalPath().startsWith(base);
}

/**
 * Opens the given name plus ".pdf" from the assets folder in any app that handles application/pdf.
 * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity, and a long
 * toast reports when no app can handle it.
 */
private void openPDFDoc(String pdfFileName) {

	File pdfFile = new File(
			"/sdcard/com.zalsafen.ards/assets/"
					+ pdfFileName + ".pdf");

	Intent intent = new Intent();
	intent.setAction(Intent.ACTION_VIEW);
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
	try {
		getContext().startActivity(intent);
	} catch (ActivityNotFoundException e) {
		Toast.makeText(getContext(),
				"No applciation found to view pdf", Toast.LENGTH_LONG)
				.show();

	}

}	
@Override
public void onUnload() {
	
}

}

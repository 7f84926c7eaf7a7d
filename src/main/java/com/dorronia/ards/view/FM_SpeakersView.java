/*
 * Lists every speaker returned by SpeakersAPI and opens FM_SpeakerDetailsView for the tapped one.
 * onInit clears cached images. onLoad shows a blocking spinner and hands fetchData and bindUI to a
 * CloudThread. bindUI attaches the SpeakerListRow adapter and starts a second CloudThread that
 * saves each 120x135 thumbnail to the image folder. Offline, both the rows and the details screen
 * decode those saved files, found by the name Filename derives from PhotoUrl.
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

import com.dorronia.ards.api.SpeakersAPI;
import com.dorronia.ards.api.entity.SpeakerInfo;
import com.dorronia.ards.api.entity.SpeakerResponse;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FM_SpeakersView extends CloudLayout implements AdapterView.OnItemClickListener {

	public static final int VIEW_RESOURCE_ID = R.layout.fm_speakers_view;

	private ProgressDialog mLoading;

	/**
	 * Filled once by fetchData and reused afterwards. Its Speakers list backs both the adapter and
	 * onItemClick.
	 */
	SpeakerResponse speakers = null;

	public FM_SpeakersView(Context context) {
		super(context);
	}

	public FM_SpeakersView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onInit() {
		CloudDrawableManager.getInstance().clearImages();
	}

	@Override
	public void onLoad() {

		ListView myListView = (ListView) findViewById(R.id.speker_list);
		myListView.setOnItemClickListener(this);

		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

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
		cThread.execute(threadFunc, uiFunc);

	}

	protected void fetchData() {

		if (speakers == null) {
			speakers = SpeakersAPI.getSpeakers();
		}

	}

	/**
	 * Incremented once per speaker DownloadImages visits, summed over every run on this instance.
	 */
	int imgCount = 0;

	protected void bindUI() {
		mLoading.dismiss();
		mLoading = null;

		ListView myListView = (ListView) findViewById(R.id.speker_list);
		// The adapter wraps speakers.Speakers, so row positions index that list directly. If
		// speakers is still null, this line throws after the spinner is dismissed, and the handler
		// in uiFunc catches it, leaving the list without an adapter.
		myListView.setAdapter(new SpeakerListRow(getContext(), 0, speakers.Speakers));
		myListView.setSelector(R.drawable.list_selector);
		myListView.setDrawSelectorOnTop(false);

		// download all the images in this thread
		ThreadFunction myFunc = new ThreadFunction() {
			public void Function() {
				try {
					DownloadImages();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		ThreadFunction endFunc = new ThreadFunction() {
			public void Function() {
			}
		};

		CloudThread cThread = new CloudThread();
		// The download run has an empty end step. Rows shown while online load their thumbnails
		// themselves through CloudDrawableManager.
		cThread.execute(myFunc, endFunc);
	}

	@Override
	public void onUnload() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

		// For example, tapping the first row passes speakers.Speakers.get(0) to the details view.
		SpeakerInfo Data = speakers.Speakers.get(position);

		FM_SpeakerDetailsView view = (FM_SpeakerDetailsView) CloudViewUtils.inflateView((CloudActivity) getContext(), R.layout.fm_speaker_details_view);
		view.setSpeakerInfo(Data);
		mViewController.pushView(view, true);

	}

	/**
	 * Skipped entirely offline, so the offline branches can only find files saved during an
	 * earlier online run.
	 */
	protected void DownloadImages() {
		if (SessionManager.hasNetwork) {
			if (speakers != null && speakers.Speakers != null) {
				for (int x = 0; x < speakers.Speakers.size(); x++) {

					String imageName = speakers.Speakers.get(x).PhotoUrl;

					String thumbUrl = Utils.getThumbnailUrl(imageName, 120, 135);

					Filename fl = new Filename(imageName, '/', '.');

					CloudContentDownloader.DownloadFromUrl(thumbUrl, fl.fullFileName(), "/sdcard/com.zalsafen.ards/Images");

					imgCount++;

				}
			}
		}
	}

	class SpeakerListRow extends ArrayAdapter<SpeakerInfo> {

		CloudDrawableManager mDrawables = CloudDrawableManager.getInstance();
		private final Map<String, String> drawableUrlMap = new HashMap<String, String>();
		/**
		 * Shared by all getView calls of this adapter and overwritten on each one.
		 */
		private String imageName;

		public SpeakerListRow(Context context, int textViewResourceId, List<SpeakerInfo> objects) {
			super(context, textViewResourceId, objects);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			RelativeLayout l = (RelativeLayout) CloudViewUtils.inflateView((CloudActivity) getContext(), R.layout.speaker_list_item);

			SpeakerInfo data = getItem(position);

			l.setBackgroundResource(R.drawable.list_item_selector_special);

			// name
			TextView t = (TextView) l.findViewById(R.id.speaker_name);
			t.setText(data.Name);

			// affiliation
			TextView t1 = (TextView) l.findViewById(R.id.speaker_affiliation);
			t1.setText(data.Affiliations);

			// City, State, Country
			TextView t2 = (TextView) l.findViewById(R.id.speaker_city);
			// The row layout may lack speaker_city, in which case the location text is skipped.
			if (t2 != null) {
				t2.setText(data.getCityStateCountry());
			}

			ImageView i = (ImageView) l.findViewById(R.id.speaker_image);
			imageName = data.PhotoUrl;

			// Rows with a null or empty photo URL keep the image the layout gives them.
			if (imageName != null && !imageName.equals("") && imageName.length() > 0) {
				if (SessionManager.hasNetwork) {
					String thumbUrl = Utils.getThumbnailUrl(imageName, 120, 135);
					CloudDrawableManager.getInstance().fetchBitmapOnThread(thumbUrl, i);
				} else {
					try {
						Filename fl = new Filename(imageName, '/', '.');
						// Reads the file DownloadImages saved. Any exception is swallowed so the
						// row still shows its text.
						Bitmap myBitmap = BitmapFactory.decodeFile("/sdcard/com.zalsafen.ards/Images/" + fl.fullFileName());
						i.setImageBitmap(myBitmap);
					} catch (Exception e) {

					}
				}
			}

			return l;

		}

	}
}

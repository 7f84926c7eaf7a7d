/*
 * Shows one speaker's name, affiliation, bio, city, country and photo. The caller hands the
 * speaker over with setSpeakerInfo. onLoad then passes fetchData, which does nothing, and bindUI
 * to a CloudThread. bindUI fills the text views and loads the photo either from the network or
 * from the image folder that FM_SpeakersView.DownloadImages writes to.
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

import com.dorronia.ards.api.entity.SpeakerInfo;
import com.dorronia.ards.api.utils.Utils;
import com.dorronia.ards.utils.Filename;
import com.dorronia.ards.utils.SessionManager;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

public class FM_SpeakerDetailsView extends CloudLayout implements View.OnClickListener {

	public static final int VIEW_RESOURCE_ID = R.layout.fm_speaker_details_view;
	private ProgressDialog mLoading;

	/**
	 * Set only through setSpeakerInfo. If it is still null when bindUI runs, the screen keeps the
	 * layout's default content.
	 */
	private SpeakerInfo Speaker;

	public FM_SpeakerDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FM_SpeakerDetailsView(Context context) {
		super(context);
	}

	@Override
	public void onInit() {

	}

	@Override
	public void onLoad() {

		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);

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

	/**
	 * Nothing to load here, because the speaker arrives through setSpeakerInfo.
	 */
	protected void fetchData() {

	}

	protected void bindUI() {
		mLoading.dismiss();

		if (Speaker != null) {

			// name
			((TextView) findViewById(R.id.speaker_name_text)).setText(Speaker.Name);

			// affiliation
			((TextView) findViewById(R.id.speaker_affiliation_text)).setText(Speaker.Affiliations);

			// bio
			((TextView) findViewById(R.id.speaker_bio)).setText(Speaker.Bio);

			// city
			((TextView) findViewById(R.id.speaker_city_text)).setText(Speaker.getCityState());

			// state or country
			((TextView) findViewById(R.id.speaker_state_text)).setText(Speaker.CountryID);

			// 120x135 is the same thumbnail size the speakers list and its downloader use, so the
			// online URL and the offline file name refer to the same image.
			String imageName = Speaker.PhotoUrl;

			if (imageName != null && !imageName.equals("") && imageName.length() > 0) {
				if (SessionManager.hasNetwork) {
					String thumbUrl = Utils.getThumbnailUrl(imageName, 120, 135);
					CloudDrawableManager.getInstance().fetchBitmapOnThread(thumbUrl, (ImageView) findViewById(R.id.speaker_image));
				} else {
					// If decodeFile finds no file, it gives no bitmap, and any exception is
					// swallowed, so the speaker is shown without a photo.
					try {
						Filename fl = new Filename(imageName, '/', '.');
						Bitmap myBitmap = BitmapFactory.decodeFile("/sdcard/com.zalsafen.ards/Images/" + fl.fullFileName());
						((ImageView) findViewById(R.id.speaker_image)).setImageBitmap(myBitmap);
					} catch (Exception e) {

					}
				}
			}
		}

	}

	@Override
	public void onUnload() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Must be called before bindUI runs, as FM_SpeakersView does right after inflating this view.
	 */
	public void setSpeakerInfo(SpeakerInfo info) {
		this.Speaker = info;
	}
}

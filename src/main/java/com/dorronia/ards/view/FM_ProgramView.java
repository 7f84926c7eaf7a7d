/*
 * Downloads the program PDF and opens it in an external viewer. onLoad shows a spinner and runs
 * fetchData and then bindUI through a CloudThread. fetchData keeps the first item of a successful
 * ProgramAPI response, and bindUI closes the spinner and calls DownloadFile. DownloadFile derives
 * a file name from DocUrl and checks that the name resolves inside the assets folder. It then
 * recreates an empty file there and starts a CloudContentDownloader, which reports through
 * onProgress and onFinished. On success onFinished opens the file with an ACTION_VIEW intent;
 * otherwise it deletes the file and shows any error.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorronia.ards.api.ProgramAPI;
import com.dorronia.ards.api.entity.ProgramInfo;
import com.dorronia.ards.api.entity.ProgramResponse;
import com.dorronia.ards.utils.SessionManager;
import com.garnera.framework.CloudContentDownloader;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ICloudDownloadListener;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

import java.io.File;
import java.io.IOException;

public class FM_ProgramView extends CloudLayout implements View.OnClickListener,
		ICloudDownloadListener {
	public static final int VIEW_RESOURCE_ID = R.layout.fm_program_view;

	public String pdfLink;

	private ProgressDialog mLoading;
	private ProgressDialog mPdfLoading;

	/**
	 * Path below the assets folder. DownloadFile sets it, and onFinished reuses it to open or
	 * delete the file.
	 */
	String mFileName = "";
	private WebView ardsWebview;

	/**
	 * The last percentage reported, so a repeated value does not update the bar again.
	 */
	int oldPercentage = 0;

	/**
	 * Stays null when the response is missing, unsuccessful or empty, and DownloadFile then works
	 * with an empty URL.
	 */
	public ProgramInfo program = null;

	public FM_ProgramView(Context context) {
		super(context);
	}

	public FM_ProgramView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onInit() {
		ardsWebview = (WebView) findViewById(R.id.ards_webview);

		// to enable JAVA Script for webview.
		WebSettings webSettings = ardsWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		// Scripts may not open new windows on their own.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
	}

	@Override
	public void onLoad() {
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

		ThreadFunction threadFunc = new ThreadFunction() {
			public void Function() {
				fetchData();
			};
		};
		ThreadFunction uiFunc = new ThreadFunction() {
			public void Function() {
				try {
					bindUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		CloudThread cloudThread = new CloudThread();
		cloudThread.execute(threadFunc, uiFunc);
	}

	protected void fetchData() {
		ProgramResponse programResponse = ProgramAPI.getProgramDetails();
		// Only the first item of a successful, non-empty response is kept.
		if (programResponse != null && programResponse.IsSuccess == true
				&& programResponse.Items.size() > 0)
			program = programResponse.Items.get(0);
	}

	protected void bindUI() {
		// The spinner is dismissed before DownloadFile shows its own progress dialog, so only one
		// dialog is visible.
		mLoading.dismiss();
		DownloadFile(0);

	}

	@Override
	public void onUnload() {

	}

	@Override
	public void onClick(View v) {
	}

	public void DownloadFile(int position) {
		try {
			String mURL;
			// Without a network nothing happens: no dialog, no file and no message.
			if (SessionManager.hasNetwork) {
				mURL = "";
				// With no DocUrl the URL stays empty. The file name is the URL with the fixed
				// server prefix removed, and a URL with another prefix keeps its whole text,
				// slashes included, as a relative path.
				if (program != null && program.DocUrl != null
						&& program.DocUrl.length() > 0)
					mURL = program.DocUrl;

				// getting pdf filename.
				mFileName = mURL.replaceAll(
						"http://conference.example/conference/UserImages/1-ARDS/",
						"");

				// onFinished and openPDFDoc build this same folder path by hand, so all three
				// places must change together.
				String mPath = "/sdcard/com.zalsafen.ards/assets/";

				// A name such as ../x.pdf canonicalises to the parent of assets, which fails the
				// check. The IOException then reaches the outer catch and is shown as an alert.
				if (!isInsideFolder(mPath,
						String.format("%s/%s", mPath, mFileName))) {
					throw new IOException("Invalid file name: " + mFileName);
				}

				// Horizontal style so that onProgress can show the percentage.
				mPdfLoading = new ProgressDialog(getContext());
				mPdfLoading.setMessage("Download in progress...");
				mPdfLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mPdfLoading.setCancelable(false);
				mPdfLoading.show();

				// mPath already ends in a slash, so the format yields a double slash, which the
				// path resolution treats as one.
				String filePath = String.format("%s/%s", mPath, mFileName);
				String folderPath = mPath;
				File folder = new File(folderPath);

				// creating new folder if not exists.
				if (!folder.exists()) {
					// mkdirs also creates any missing parent folders.
					folder.mkdirs();
				}

				// creating new pdf file in sdcard
				File file = new File(filePath);
				try {

					// if file alreay found need to delete the existing one.
					if (file.exists()) {
						// Any earlier copy is removed so that the download starts from an empty
						// file. An IOException here is only printed, and the download still
						// starts.
						file.delete();
					}
					// creating New file.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// creating downloader that writes into filePath.
				CloudContentDownloader downloader = new CloudContentDownloader(
						this, true, filePath);

				// Execute Downloader.
				try {
					// Only errors raised while starting the downloader are caught here; the
					// download's outcome comes back through onFinished.
					downloader.execute(mURL);
				} catch (Exception ex) {
					CloudViewUtils
							.showAlertBox(getContext(), ex.getLocalizedMessage());
				}
			}
		} catch (Exception e1) {
			// Catches the folder check's IOException and anything else in DownloadFile, and shows
			// its message.
			CloudViewUtils.showAlertBox(getContext(), e1.getLocalizedMessage());
			e1.printStackTrace();
		}
	}

	/**
	 * True when filePath resolves to folderPath itself or to something beneath it. Appending the
	 * separator stops a sibling such as assets2 from matching the assets prefix.
	 */
	private boolean isInsideFolder(String folderPath, String filePath)
			throws IOException {
		String base = new File(folderPath).getCanonicalPath();
		String target = new File(filePath).getCanonicalPath();
		return target.equals(base)
				|| target.startsWith(base + File.separator);
	}

	@Override
	public void onProgress(int nPercentage) {
		// mPdfLoading is set by DownloadFile before the download starts and is cleared only in
		// onFinished.
		if (oldPercentage != nPercentage) {
			mPdfLoading.setProgress(nPercentage);
			Log.d("PDFDownload", String.valueOf(nPercentage) + "%");
		}

		oldPercentage = nPercentage;
	}

	@Override
	public void onFinished(Long result, byte[] mDownloadedData, Exception ex) {
		// Close Progress bar.
		mPdfLoading.cancel();
		mPdfLoading = null;

		// Open the pdf document from the sdcard.
		if (result == 1) {
			try {
				Log.d("PDFDownload", " Completed");
				// Strips .pdf so that openPDFDoc can append it again; program.pdf becomes program
				// and the opened path ends in program.pdf. replace removes every occurrence,
				// including any inside the name.
				openPDFDoc(mFileName.replace(".pdf", ""));
			} catch (Exception e) {
				CloudViewUtils.showAlertBox(getContext(), e.getLocalizedMessage());
			}
		} else {
			// removing the empty file made before the failed download.
			new File("/sdcard/com.zalsafen.ards/assets/" + mFileName).delete();
			// Without an exception object the only visible effect of a failure is that the file is
			// gone.
			if (ex != null)
				CloudViewUtils.showAlertBox(getContext(), ex.getLocalizedMessage());
		}
	}

	// opening the downloaded pdf document in an external viewer.
	private void openPDFDoc(String pdfFileName) {
		// This path must match the one DownloadFile wrote to.
		File file = new File(
				"/sdcard/com.zalsafen.ards/assets/" + pdfFileName + ".pdf");

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK lets the view's context start the activity even when that context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// opening pdf doc using an installed viewer application.
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// Without an installed PDF viewer the downloaded file stays on storage and only this
			// toast appears.
			Toast.makeText(getContext(), "No applciation found to view pdf",
					Toast.LENGTH_LONG).show();
		}

	}
}

/*
 * Downloads a PDF from a URL into SessionManager.DownloadDir + "/assets/" and then opens it in an
 * external viewer. When SessionManager.hasNetwork is false, it instead opens a copy already saved
 * under that folder. DownloadPDFFile sets mFileName and mPdfLoading, then starts a
 * CloudContentDownloader that reports back to this object through onProgress and onFinished.
 * onFinished reads those two fields, so one download should finish before the next call starts.
 * Both branches open the file through openPDFDoc, which fires an ACTION_VIEW intent for the local
 * file.
 */
package com.dorronia.ards.utils;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.garnera.framework.CloudContentDownloader;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ICloudDownloadListener;

import java.io.File;
import java.io.IOException;

public class PDFHelper implements ICloudDownloadListener
{
		int oldPercentage = 0;
		String mFileName = "";
		ProgressDialog mPdfLoading;
		Context context;
		
		public boolean showProgress = true;
		public boolean openPdf = true;
		
		public PDFHelper(Context ctx)
		{
			context = ctx;
		}
		
		/**
		 * Errors from any step, including a bad URL that Filename cannot split, end in the outer
		 * catch and are shown as an alert.
		 */
		public void DownloadPDFFile(String pdfURL)
		{
			try
			{
				if (SessionManager.hasNetwork)
				{
					if(!pdfURL.startsWith("http")) 
						pdfURL = "http://" + pdfURL;
					
					// Filename splits the URL on '/' and '.', and mFileName becomes
					// name.extension, for example "guide.pdf". onFinished later uses this value to
					// find the downloaded file.
					Filename fnm = new Filename(pdfURL, '/', '.');					
					mFileName = String.format("%s.%s", fnm.filename(), fnm.extension());
					
					String path = SessionManager.DownloadDir + "/assets/";
					// The dialog cannot be cancelled and stays up until onFinished cancels it.
					// onProgress moves its bar.
					mPdfLoading = new ProgressDialog(context);
				    mPdfLoading.setMessage("Loading in progress...");
				    mPdfLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				    mPdfLoading.setCancelable(false);			    
				    mPdfLoading.show();			    				  
					String local_path = String.format("%s/%s", path, mFileName);
																						
					File directory = new File(path);
					// mkdirs creates any missing parent folders as well, so a fresh install can
					// still save into the assets folder.
					if(!directory.exists()) directory.mkdirs();
					
					File newfile = new File(local_path + ".part");
					try 
					{
						// The download goes to a new empty .part file, which replaces the earlier
						// copy only once it is complete, so a failed download keeps that copy.
						if(newfile.exists()) newfile.delete();
						newfile.createNewFile();
					} 
					catch (IOException ioe)
					{
						CloudViewUtils.showAlertBox(context, ioe.getLocalizedMessage());
						ioe.printStackTrace();
					}
					
					// The downloader writes into the .part path. Progress and the final result
					// come back to this object through onProgress and onFinished.
					CloudContentDownloader downloader = new CloudContentDownloader(this, true, newfile.getPath());			
					try				
					{		
						downloader.execute(pdfURL);
					}
					catch (Exception e)
					{
						CloudViewUtils.showAlertBox(context, e.getLocalizedMessage());
					}				
				}
				else
				{
					// Offline branch: no dialog is shown and nothing is downloaded, and the
					// openPdf flag is not consulted.
					Filename fnm = new Filename(pdfURL, '/', '.');					
					mFileName = String.format("%s.%s", fnm.filename(), fnm.extension());
					
					String path = SessionManager.DownloadDir + "/assets/";

					String local_path = String.format("%s/%s", path, mFileName);	
					File directory = new File(path);
					if(!directory.exists()) directory.mkdirs();
					
					File newfile = new File(local_path);	
			        try
			        {
			        	// If no cached copy exists, the call ends without any message.
			        	if(newfile.exists())
			        		openPDFDoc(mFileName.replace(".pdf", ""));
			        }
			        catch (Exception e) {}
				}
			}
			catch(Exception e)
			{
				CloudViewUtils.showAlertBox(context, e.getLocalizedMessage());
				e.printStackTrace();
			}
		}

		@Override
		public void onProgress(int nPercentage)
		{
			// The bar moves to the reported value. Repeated reports of the same percentage are ignored.
			if(oldPercentage != nPercentage)
			{
				mPdfLoading.setProgress(nPercentage);	
				Log.d("PDFDownload", String.valueOf(nPercentage) + "%");
			}
			oldPercentage = nPercentage;
		}

		@Override
		public void onFinished(Long result, byte[] mDownloadedData, Exception exceptionObj)
		{
			// The dialog is closed before the result is checked, so it goes away on both success
			// and failure.
			if (mPdfLoading != null)
				mPdfLoading.cancel();
			
			mPdfLoading = null;
			
			// Only a result of 1 moves the .part file into place and opens it; a failure is shown.
			// openPDFDoc adds ".pdf" back, which is why it is stripped here.
			if(result == 1)
			{
				try
				{
					Log.d("PDFDownload", " Completed");
					File file = new File(SessionManager.DownloadDir + "/assets/" + mFileName);
					// Renaming "guide.pdf.part" to "guide.pdf" replaces the earlier copy only now,
					// after the download has completed.
					new File(file.getPath() + ".part").renameTo(file);
					
					if (openPdf)
						openPDFDoc(mFileName.replace(".pdf", ""));
				}
				catch (Exception e)
				{
					CloudViewUtils.showAlertBox(context, e.getLocalizedMessage());
				}
			}
			else if (exceptionObj != null)
				CloudViewUtils.showAlertBox(context, exceptionObj.getLocalizedMessage());
		}
		
		/**
		 * Opens DownloadDir/assets/<mTitle>.pdf; callers pass the name without ".pdf", which is
		 * added back here.
		 */
		public void openPDFDoc(String mTitle)
		{		
			File file = new File(SessionManager.DownloadDir + "/assets/" + mTitle + ".pdf");
	       
	        Intent intent = new Intent();

	        intent.setAction(android.content.Intent.ACTION_VIEW);
	        // A new task is required when startActivity is called from a Context that is not an
	        // Activity.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setDataAndType(Uri.fromFile(file),"application/pdf");
	        
	    	try
	    	{
	    		context.startActivity(intent);
	    	}
	    	catch (ActivityNotFoundException e) 
	        { 
	    		// If no installed app handles application/pdf, the user gets a toast instead of a
	    		// crash.
	    		Toast.makeText(context, "No applciation found to view pdf, please download any pdf viewer to view the pdf file. for e.g Adobe Reader", Toast.LENGTH_LONG).show();
	        }
		}
}


/*
 * Downloads URLs on an AsyncTask worker, either into a byte array held by the task or by streaming
 * straight to a file path chosen at construction. The worker reports percent progress through
 * publishProgress, which the UI thread forwards to the listener. onPostExecute then hands the
 * listener the status, the in-memory bytes and any caught exception. Status is 1 on success and 0
 * on failure.
 */
package com.dorronia.cloudframework;

import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class CloudFileDownloader extends AsyncTask<String, Integer, Long> {
    
	CloudDownloadProgressListener mProgressListener;
	/**
	 * Holds the last exception caught by either download method. It stays null on success and is
	 * not set for OutOfMemoryError.
	 */
	public Exception mEx;
	boolean mDownloadToFile;
	/**
	 * Filled only in memory mode; it stays null in file mode.
	 */
	byte[] mDownloadedData;
	String mFilePath;
	
	public CloudFileDownloader(CloudDownloadProgressListener listener) {
		mProgressListener = listener;
		mDownloadToFile = false;
	}
	public CloudFileDownloader(CloudDownloadProgressListener listener, String sFilePath) {
		mProgressListener = listener;
		mDownloadToFile = true;
		mFilePath = sFilePath;
	}
		
     @Override
     protected Long doInBackground(String... urls) {
    	 // Each URL is downloaded in turn and each result overwrites the previous one, so the
    	 // returned status and mDownloadedData belong to the last URL. In file mode every URL is
    	 // written to the same mFilePath.
    	 int nCount = urls.length;
         long downloadResult = 0;
         for (int i = 0; i < nCount; i++) {
        	 if (!mDownloadToFile) {
        		 downloadResult = downloadFile(urls[i]);
        	 } else {
        		 downloadResult = downloadFileToPath(urls[i]);
        	 }
         }
         return downloadResult;
     }
     
     /**
      * Buffers the body with the same chunk scheme as CloudDrawableManager.retriveThumbImg, then
      * copies it into mDownloadedData, with a 20 second connect and read limit. Returns 1 on
      * success and 0 when a malformed URL, an I/O error or an OutOfMemoryError stops it.
      */
     private int downloadFile(String sURL) {
    	 int nStatus = 0;
         try{
         	URL url						= new URL(sURL);
             HttpURLConnection conn		= (HttpURLConnection)url.openConnection();
             conn.setConnectTimeout(20000);
             conn.setReadTimeout(20000);
             
 	    	int CHUNKSIZE = 8192; // 8K chunk  
 	    	int BUFFERSIZE = 1024; // 1K buffer
 	    	 
 	    	//temp buffer 
 	    	byte[] buffer = new byte[BUFFERSIZE];
 	    	
 	    	//buffer for storing data
 	    	byte[] fixedChunk = new byte[CHUNKSIZE];
 	    	ArrayList<byte[]> BufferChunkList = new ArrayList<byte[]>();
 	    	int nSpaceLeft = CHUNKSIZE; //initially the whole chunk is free
 	    	int nReceivedByte = 0;
 	    	int nTotalByteCount = 0;
 	    	// This is -1 when the server sends no Content-Length, which turns off progress
 	    	// reporting below.
 	    	int nFileSize = conn.getContentLength();
 	    	 
             DataInputStream in;
             in = new DataInputStream(conn.getInputStream());
             int nTotalBytesRead = 0;
             	
             while (-1 != ( nReceivedByte = in.read(buffer))) {
             	if (nReceivedByte > nSpaceLeft) {
             		// copy buffer data according the space left
             		System.arraycopy(buffer, 0, fixedChunk, nTotalByteCount, nSpaceLeft);
             		
             		// add the data to buffer chunk list
             		BufferChunkList.add(fixedChunk);
             		
             		// create new chunk buffer
             		fixedChunk = new byte[CHUNKSIZE];
             		
             		// copy left data to new buffer
             		nTotalByteCount = nReceivedByte - nSpaceLeft;
             		System.arraycopy(buffer, 
             				nSpaceLeft, 
             				fixedChunk, 
             				0, 
             				nTotalByteCount);
             	} else {
             		// copy data to fixed chunk buffer
             		System.arraycopy(buffer, 0, fixedChunk, nTotalByteCount, nReceivedByte);
             		nTotalByteCount += nReceivedByte;
             	}
             	nSpaceLeft = CHUNKSIZE - nTotalByteCount;
             	nTotalBytesRead += nReceivedByte;
             	// Percentage of the Content-Length value; 2048 of 8192 bytes gives 25. Without that
             	// header there is no percentage to report.
             	if (nFileSize > 0)
             		publishProgress((int)(((float)nTotalBytesRead/nFileSize)*100));
             }
             
             if (in != null) {
                 in.close();
             }
             //buffer allocation
             int nResponseSize = BufferChunkList.size() * CHUNKSIZE + nTotalByteCount;
             mDownloadedData = new byte[nResponseSize];
             
             // copy data from each buffer chunks
             int nOffset = 0; 
             for (byte[] buf : BufferChunkList) {
             	System.arraycopy(buf, 0, mDownloadedData, nOffset, CHUNKSIZE);
             	nOffset += CHUNKSIZE;
             }
             System.arraycopy(fixedChunk, 0, mDownloadedData, nOffset, nTotalByteCount);
             
             nStatus = 1;
         }catch (MalformedURLException e) {
        	 mEx = e;
         }catch (IOException e) {
        	 mEx = e;
         }catch(OutOfMemoryError oo) {  
        	 
         }
         return nStatus;
     }
     
     /**
      * Streams each 1 KB read straight to mFilePath, so memory use does not grow with the file
      * size. Any exception leaves status 0 and is kept in mEx.
      */
     private int downloadFileToPath(String urlString) {
    	 int nStatus = 0;
         try{
         	URL url = new URL(urlString);
             HttpURLConnection conn		= (HttpURLConnection)url.openConnection();
             conn.setConnectTimeout(20000);
             conn.setReadTimeout(20000);
 	    	 int BUFFERSIZE = 1024; // 1K buffer
 	    	 
 	    	//temp buffer 
 	    	byte[] buffer = new byte[BUFFERSIZE];
 	    	 
             int nTotalByteCount = 0;
 	    	int nFileSize = conn.getContentLength();
 	    	 
             DataInputStream in;
             in = new DataInputStream(conn.getInputStream());
             
             int nTotalBytesRead = 0;
             OutputStream output = new FileOutputStream(mFilePath);
             
             while (true) {
            	 nTotalByteCount = in.read(buffer, 0, buffer.length);
            	 if (nTotalByteCount == -1) {
            		 break;
            	 }
            	 output.write(buffer, 0, nTotalByteCount);
            	 nTotalBytesRead += nTotalByteCount;
            	 if (nFileSize > 0)
             	 	publishProgress((int)(((float)nTotalBytesRead/nFileSize)*100));
             }
             
             if (in != null) {
                 in.close();
             }
 
             nStatus = 1;
             output.close();
         }catch (MalformedURLException e) {
        	 mEx = e;
         }catch (Exception e) {
        	 mEx = e;
         }
         return nStatus;
     }
       
     /**
      * Runs on the UI thread; progress[0] is the percentage the worker published.
      */
     @Override
     protected void onProgressUpdate(Integer... progress) {
     	if (mProgressListener != null) {
     		mProgressListener.onProgress(progress[0]);
     	}
     }
     
     /**
      * Runs on the UI thread after doInBackground; result is the last URL's status.
      */
     @Override
     protected void onPostExecute(Long result) {
     	if (mProgressListener != null) {
     		mProgressListener.onFinished(result, mDownloadedData, mEx);
     	}
     }
 }

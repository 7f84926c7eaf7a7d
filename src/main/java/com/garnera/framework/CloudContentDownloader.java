/*
 * Downloads URLs on a background thread, either into a byte array in memory or into the file given
 * at construction. It reports percentage progress and the final outcome to an
 * ICloudDownloadListener on the UI thread. doInBackground picks the mode for each task,
 * onProgressUpdate forwards publishProgress values, and onPostExecute passes on the result flag,
 * the in-memory bytes and any stored exception. Errors are not thrown but recorded in mEx with a
 * result of 0, and a result of 1 means success. DownloadFromUrl is a separate blocking helper that
 * saves one URL into a directory.
 */
package com.garnera.framework;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

public class CloudContentDownloader extends AsyncTask<String, Integer, Long>
{	
	ICloudDownloadListener mProgressListener;	
	byte[] mDownloadedData;
	/**
	 * Last error from a download, handed to the listener in onFinished.
	 */
	public Exception mEx;
	boolean mDownloadToFile = false;
	/**
	 * Target file when mDownloadToFile is true; it is opened with FileOutputStream, so any
	 * existing content is replaced.
	 */
	String mFilePath;
	
	public CloudContentDownloader( ICloudDownloadListener listener )
	{
		this( listener, false, null );
	}

	public CloudContentDownloader( ICloudDownloadListener listener, boolean downloadToFile, String filePath )
	{
		mProgressListener = listener;
		mDownloadToFile = downloadToFile;
		mFilePath = filePath;
	}
	
	@Override
	protected Long doInBackground(String... params) 
	{
		int		nCount	= params.length;
		// Each URL overwrites returnValue, and in memory mode also mDownloadedData, so with
		// several URLs only the last one's outcome reaches onPostExecute.
		Long	returnValue = 0L; 	    	
	     
	    for (int i = 0; i < nCount; i++ )
	    {
	    	if( !mDownloadToFile )
	    	{
	    		returnValue = (long)downloadFile(params[i]);
	    	}
	    	else
	    	{
	    		returnValue = (long)downloadFileToPath(params[i]);
	    	}
	    }	    
	    // Returns result to the onPostExec method
	    return returnValue;  	
	}
	
	private int downloadFile(String url) 
	{
		int returnValue = 0; 
		 
		 try
		 {
				URL fileUrl = new URL(url);
								
				HttpURLConnection connection = (HttpURLConnection)fileUrl.openConnection();					
					
				// 20 second limits for connecting and for each read; a timeout surfaces as an
				// IOException stored in mEx.
				connection.setConnectTimeout( 20000 );				
				connection.setReadTimeout( 20000 );
				
				final int CHUNKSIZE = 8192;
				final int BUFFERSIZE = 1024;
				byte		buffer[] = new byte[BUFFERSIZE];		
				byte		tempData[] = new byte[CHUNKSIZE];
				int			tempDataStart = 0;
				// Bytes are gathered into 8192-byte chunks: tempData is the chunk being filled,
				// tempDataStart is its fill level and nPositionInChunk is its free space.
				int			nPositionInChunk = CHUNKSIZE;
					
				ArrayList< byte[] > BufferChunkList = new ArrayList< byte[] >( );

				int nFileSize = connection.getContentLength();
				int nTotalBytesRead = 0;
			
				DataInputStream in =  new DataInputStream( connection.getInputStream() );
					
					while ( true ) 
					{									
						// read block data
						int block = in.read(buffer);
							
						if (block == -1) {
							if (in != null) {
								in.close();
							}
							break;
						}
							
						// When a read overflows the current chunk, the chunk is topped up and
						// stored, and a new chunk receives the rest. For example, with 8000 bytes
						// filled 192 are free, so a 1024-byte read copies 192, stores the chunk
						// and starts the next one with 832 bytes.
						if( block > nPositionInChunk )
						{
							System.arraycopy(buffer, 0, tempData, tempDataStart, nPositionInChunk);	
								
							BufferChunkList.add( tempData );
								
							tempData = new byte[CHUNKSIZE];
							tempDataStart = block - nPositionInChunk;
							System.arraycopy(buffer, nPositionInChunk, tempData, 0, tempDataStart );		
						}
						else
						{
							System.arraycopy(buffer, 0, tempData, tempDataStart, block );	
								
							tempDataStart += block;
						}
							
						// A chunk filled exactly leaves 0 free, so the next non-empty read takes
						// the first branch, copies 0 bytes into it and stores it full.
						nPositionInChunk = CHUNKSIZE - tempDataStart;
							
						// getContentLength is -1 when the server sends no length, and there is then
						// no percentage to report.
						nTotalBytesRead += block;
						// produce percentage report
						if (nFileSize > 0)
							this.publishProgress((int) (((float)nTotalBytesRead )/ nFileSize * 100));
					}
					
					//	message size plus that last bit from tempData...(hopefully)
					int nMsgSize = BufferChunkList.size() * CHUNKSIZE + tempDataStart;
					
					// Every stored chunk is full, so the total is chunks times 8192 plus the
					// partial fill; 2 chunks and 500 bytes give 16884.
					mDownloadedData = new byte[nMsgSize];
					
					//	rebuild the message
					int offset = 0;
					
					for( byte[] buff : BufferChunkList )
					{	
						System.arraycopy(buff, 0, mDownloadedData, offset, CHUNKSIZE);	
						offset += CHUNKSIZE;
					}
					
					//	copy the remaining bit that doesn't need a full buffer (.ie <CHUNKSIZE)
					System.arraycopy(tempData, 0, mDownloadedData, offset, tempDataStart);								
					
					// Reached only after the stream ends; an exception skips it and leaves the
					// result at 0.
					returnValue = 1;
		 }
		 catch ( MalformedURLException e )
		 {
			 mEx = e;
		 }
		 catch ( IOException e )
		 {
			 mEx = e;
		 }
		 catch ( OutOfMemoryError o )
		 {
			 
		 }
		    
		 // An OutOfMemoryError while reading or assembling also returns 0, but without setting
		 // mEx.
		 return returnValue;
	}
	
	private int downloadFileToPath(String url) 
	{		
		int returnValue = 0; 
		 
		 try
		 {		 
			URL fileUrl = new URL(url);
							
			HttpURLConnection connection = (HttpURLConnection)fileUrl.openConnection();					
				
			connection.setConnectTimeout( 20000 );				
			connection.setReadTimeout( 20000 );
			
			final int BUFFERSIZE = 1024;
			byte buffer[] = new byte[BUFFERSIZE];				

			int nFileSize = connection.getContentLength();
			int nTotalBytesRead = 0;
							
			DataInputStream in =  new DataInputStream( connection.getInputStream() );
		
			int bytesRead = 0;	
			
			// The output file is opened only after the connection has delivered its stream, so a
			// failed connection opens no file.
			OutputStream	output	= new FileOutputStream(mFilePath);
					    										
						
						while ( true ) 
						{																
							bytesRead = in.read(buffer, 0, buffer.length);								
								
							if (bytesRead  == -1) 
							{
								if (in != null) {
									in.close();
								}
								returnValue = 1;
								
								break;
							}
								
							output.write(buffer, 0, bytesRead);
								
							nTotalBytesRead += bytesRead;
													

							// As in downloadFile, an unknown length of -1 makes this value
							// negative, and it is not reported.
							int currentPercent = (int) (((float)nTotalBytesRead )/ nFileSize * 100);
							
							// produce percentage report
							if (nFileSize > 0)
								this.publishProgress(currentPercent);
						}
						
						output.close();
						
		 }
		 catch ( MalformedURLException e )
		 {
			 mEx = e;
		 }
		 catch ( Exception e )
		 {
			 mEx = e;
		 }
		    
		 return returnValue;		 
	}

	@Override
	protected void onProgressUpdate(Integer... progress) 
	{
		// Runs on the UI thread with the percentages from publishProgress; progress[0] is the
		// single value each call sends.
		if( mProgressListener != null )
			mProgressListener.onProgress(progress[0]); 	// Update ui.
	}

	@Override
	protected void onPostExecute(Long result) 
	{
		// mDownloadedData is set only by the in-memory path, so in file mode the listener receives
		// null bytes.
		if( mProgressListener != null )
			mProgressListener.onFinished(result, mDownloadedData, mEx);
	}

	  /**
	   * Blocking call: it creates PATH and an empty file, reads the whole response one byte at a
	   * time into a growing buffer, then writes it to the file. Errors are only logged, and a file
	   * created before the error stays empty.
	   */
	  public static void DownloadFromUrl(String contentURL, String fileName, String PATH) 
	  {
	        try 
	        {
	                URL url = new URL(contentURL);

	                File iDocDirectory = new File( PATH + "/" );
	                                
	                if( !iDocDirectory.exists() )
	                {
	                	iDocDirectory.mkdirs();
	                }
	                	                
	                File file = new File(PATH + "/" + fileName);
	                file.createNewFile();
	                
	                long startTime = System.currentTimeMillis();

	                Log.d("CloudContentDownloader", "download begining");
	                Log.d("CloudContentDownloader", "download url:" + url);
	                Log.d("CloudContentDownloader", "download file name:" + fileName);

	                /* Open a connection to that URL. */
	                URLConnection ucon = url.openConnection();

	                /*
	                 * Define InputStreams to read from the URLConnection.
	                 */
	                DataInputStream in =  new DataInputStream( ucon.getInputStream() );
	                BufferedInputStream bis = new BufferedInputStream(in);

	                /*
	                 * Read bytes to the Buffer until there is nothing more to read(-1).
	                 */
	                ByteArrayBuffer baf = new ByteArrayBuffer(1);
	                
	                int current = 0;
	                
	                while ((current = bis.read()) != -1)
	                {
	                   baf.append((byte) current);
	                }
	                bis.close();
	                

	                /* Write the buffered bytes to the file. */
	                
	                FileOutputStream fos = new FileOutputStream(file);
	                fos.write(baf.toByteArray());
	                fos.close();
	                // Elapsed time is in whole seconds by integer division, so a 1.9 second
	                // download logs 1.
	                Log.d("CloudContentDownloader", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");

	        } catch (SocketException e) {
	                Log.d("CloudContentDownloader", "Socket Error: " + e);
	        } catch (UnknownHostException e) {
	                Log.d("CloudContentDownloader", "Network Error: " + e);
	        } catch (IOException e) {
	                Log.d("CloudContentDownloader", "Error: " + e);
	        }

	    }

}

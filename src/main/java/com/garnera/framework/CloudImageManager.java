/*
 * Loads images from URLs and keeps decoded bitmaps in a process-wide cache keyed by URL.
 * fetchImage checks the cache, downloads through retriveThumbImg on a miss, and caches only
 * bitmaps that decode. The two OnThread methods run fetchImage on a new thread and pass the bitmap
 * back through a Handler to the calling thread. That thread then sets it as the image or the
 * background of an ImageView.
 */
package com.garnera.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CloudImageManager
{
    /**
     * Maps URL strings to decoded Bitmaps; nothing in this class removes entries.
     */
    private final Map imageMap;
 
    private static CloudImageManager _instance;

    private CloudImageManager()
    {
        // Worker threads fill the cache while the UI thread reads it.
        imageMap = Collections.synchronizedMap(new HashMap());
    }
    
    public static CloudImageManager getInstance()
	{        
        // Created lazily on the first call, so every caller shares one cache.
        if( _instance == null )
        {
        	_instance = new CloudImageManager();
        }        
        
        return _instance;
	}
 
    public Bitmap fetchImage(String sURL)
    {
        Bitmap bm;
 
        // An empty URL yields null without a network attempt.
        if (sURL.length() == 0)            
        {
            return null;
        }        
 
        bm = (Bitmap) imageMap.get(sURL);
        if( bm == null ) 
        {
            byte[] imageData = retriveThumbImg(sURL);
 
            if (imageData == null) 
            {
            	bm = null;
            } 
            else 
            {
                if (imageData.length > 0) 
                {                    
                	bm = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    
                    if (bm != null) 
                    {
                        // Failed downloads and undecodable data are not cached, so the next call
                        // for that URL tries again.
                        imageMap.put(sURL, bm);                        
                    }
                }
                else
                {
                    bm = null;
                }
            }            
        }
        return bm;
    }
 
    public void fetchBitmapOnThread( final String sURL, final ImageView imageView )
    {        
    	 // A cached bitmap is shown at once, but the thread below still runs and sets the same
    	 // bitmap again from the cache.
    	 if( imageMap.containsKey(sURL) ) 
    	 {
    		 imageView.setImageBitmap((Bitmap) imageMap.get(sURL));    		 
    	 }
    	 
    	 // The Handler binds to the Looper of the thread calling this method, so the call must
    	 // come from a thread with a Looper, normally the UI thread, where handleMessage then
    	 // touches the view.
    	 final Handler handler = new Handler() 
         {
            
            public void handleMessage( Message message ) 
            {
                // A null bitmap from a failed fetch clears the image.
                imageView.setImageBitmap( (Bitmap) message.obj );                
            }
        };
        
        Thread thread = new Thread() 
        {
            
            public void run() {
                Bitmap bitmap = fetchImage(sURL);
               
                Message message = handler.obtainMessage( 1, bitmap );
                handler.sendMessage(message);
            }
        };
        
        thread.start();
    }
    
    /**
     * Returns the whole response body as a byte array, or null when reading fails, with 5 second
     * connect and read limits; the connection is disconnected in finally.
     */
    public static byte[] retriveThumbImg(String imgUrl) 
    {
        byte[] d = null;
        HttpURLConnection con = null;
        try 
        {
            String userAgent = null;
            Log.d("Monty", "image url="+imgUrl);
            con = (HttpURLConnection) new URL(imgUrl).openConnection();
            if (userAgent != null)
                con.setRequestProperty("User-Agent", userAgent);
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
               
                
                // Bytes are assembled in 8192-byte chunks the same way as in
                // CloudContentDownloader.downloadFile, without progress reports.
                final int CHUNKSIZE = 8192;
    			final int BUFFERSIZE = 1024;
    			byte		buffer[] = new byte[BUFFERSIZE];		
    			byte		tempData[] = new byte[CHUNKSIZE];
    			int			tempDataStart = 0;
    			int			nPositionInChunk = CHUNKSIZE;
    				
    			ArrayList< byte[] > BufferChunkList = new ArrayList< byte[] >( );

    				DataInputStream in =  new DataInputStream( con.getInputStream() );
    					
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
    							
    						nPositionInChunk = CHUNKSIZE - tempDataStart;
    					}
    					
    					//	message size plus that last bit from tempData...(hopefully)
    					int nMsgSize = BufferChunkList.size() * CHUNKSIZE + tempDataStart;
    					
    					d = new byte[nMsgSize];
    					
    					//	rebuild the message
    					int offset = 0;
    					
    					for( byte[] buff : BufferChunkList )
    					{	
    						System.arraycopy(buff, 0, d, offset, CHUNKSIZE);	
    						offset += CHUNKSIZE;
    					}
    					
    					//	copy the remaining bit that doesn't need a full buffer (.ie <CHUNKSIZE)
    					System.arraycopy(tempData, 0, d, offset, tempDataStart);								
               
        }
        catch (SocketTimeoutException e) {}
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        finally 
        {            
            if (con != null) {
                con.disconnect();
            }
        }
        // A timeout is ignored silently and other exceptions print a stack trace; in both cases d
        // is still null when the read fails.
        return d;
    }
    
    public void fetchBackgroundOnThread( final String sURL, final ImageView imageView )
    {        
    	 if( imageMap.containsKey(sURL) ) 
    	 {
    		 // The cache holds bitmaps, so wrap them for use as a background.
    		 imageView.setBackgroundDrawable(new BitmapDrawable(imageView.getResources(), (Bitmap) imageMap.get(sURL)));    		 
    	 }
    	 
    	 final Handler handler = new Handler() 
         {
            
            public void handleMessage( Message message )
            {
               
                Bitmap bitmap = (Bitmap) message.obj;
                // A null bitmap from a failed fetch removes the background rather than wrapping
                // null.
                imageView.setBackgroundDrawable( bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap) );
            }
        };
        
        Thread thread = new Thread()
        {
            public void run()
            {
                Bitmap bitmap = fetchImage(sURL);
               
                Message message = handler.obtainMessage( 1, bitmap );
                handler.sendMessage(message);
            }
        };
        
        thread.start();
    }
}

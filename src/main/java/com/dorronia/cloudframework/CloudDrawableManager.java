/*
 * Downloads images over HTTP, decodes them into bitmaps and keeps them in a process-wide cache
 * keyed by URL string. fetchBitmap is the synchronous path: cache lookup, then retriveThumbImg for
 * the raw bytes, then decode and store. The two OnThread methods run fetchBitmap on a new worker
 * thread and hand the result back through a Handler, which sets an ImageView's image or
 * background. getInstance creates the single instance lazily, and every caller and thread shares
 * its map.
 */
package com.dorronia.cloudframework;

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

public class CloudDrawableManager {

	private static CloudDrawableManager _instance = null;
	
	/**
	 * Maps a URL string to a decoded Bitmap. Only bitmaps that decoded successfully are stored, so
	 * a failed URL is fetched again on the next request.
	 */
	private final Map drawableMap;
	
	private CloudDrawableManager() {
		// Worker threads fill the cache while the UI thread reads it.
		drawableMap = Collections.synchronizedMap(new HashMap());
	}

	public static CloudDrawableManager getInstance()
	{
		if( _instance == null)
		{
			_instance = new CloudDrawableManager();
		}
		return _instance;
	}
	
	public void clearImages()
	{
		try {
			drawableMap.clear();
		} catch( Exception ex ) {}
	}
	
	/**
	 * Returns null for an empty URL, a failed or empty download, or bytes that do not decode. sURL
	 * must not be null, since its length is read first.
	 */
	public Bitmap fetchBitmap(String sURL)
	{
		Bitmap map = null;
		if (sURL.length() == 0) {
			return null;
		}
		// Check whether the image is already in memory
		Object o = drawableMap.get(sURL);
		if( o != null ) {
			map = (Bitmap) o;
		} else {
			// Then download
	        byte[] data = retriveThumbImg(sURL);
	        if (null == data || 0 == data.length) {
	            return null;
	        }
	        map = BitmapFactory.decodeByteArray(data, 0, data.length);
	        if( map != null ) {
	        	drawableMap.put(sURL, map);
	        }
	        //done, helping GC
	        data = null;
		}
		return map;
	}
    
    /**
     * Needs a Looper on the calling thread, normally the UI thread, because the Handler is bound
     * to it. A cached bitmap is shown at once, but the worker still runs, finds it in the cache
     * and posts it again. A null result clears the image.
     */
    public void fetchBitmapOnThread(final String sURL, final ImageView imageView) {
        if (drawableMap.containsKey(sURL)) {
            imageView.setImageBitmap((Bitmap) drawableMap.get(sURL));
        }

        final Handler handler = new Handler() {

            public void handleMessage(Message message) {
                imageView.setImageBitmap((Bitmap) message.obj);
            }
        };

        Thread thread = new Thread() {
            public void run() {
                Bitmap bitmap = fetchBitmap(sURL);
                Message message = handler.obtainMessage(1, bitmap);
                handler.sendMessage(message);
            }
        };
        thread.start();
    }
    
    /**
     * Reads the whole response body into 8 KB chunks through a 1 KB read buffer, then joins them
     * into one array. Returns null on any exception, including a timeout after the 5 second
     * connect or read limit.
     */
    public static byte[] retriveThumbImg(String imgUrl) {
    	HttpURLConnection conn = null;
        try{
        	Log.d("Bramble", "image url=" + imgUrl);
        	URL url						= new URL(imgUrl);
            conn						= (HttpURLConnection)url.openConnection();
            String sUserAgent			= null;
            if (null != sUserAgent)
                conn.setRequestProperty("User-Agent", sUserAgent);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            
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
	    	 
            DataInputStream in;
            in = new DataInputStream(conn.getInputStream());
            while (-1 != ( nReceivedByte = in.read(buffer))) {
            	// nTotalByteCount counts bytes in the current chunk only. Example: with 8000 bytes
            	// in the chunk and a 1024-byte read, 192 bytes fill it, the full chunk is stored,
            	// and the other 832 start a fresh chunk.
            	if (nReceivedByte > nSpaceLeft) {
            		// copy buffer data according the space left
            		System.arraycopy(buffer, 0, fixedChunk, nTotalByteCount, nSpaceLeft);
            		
            		// add the data to buffer chunk list
            		BufferChunkList.add(fixedChunk);
            		
            		// create new chunk buffer
            		fixedChunk = new byte[CHUNKSIZE];
            		
            		// copy left data to new buffer
            		nTotalByteCount = nReceivedByte - nSpaceLeft;
            		System.arraycopy(buffer, nSpaceLeft, fixedChunk, 0, nTotalByteCount);
            	} else {
            		// copy data to fixed chunk buffer
            		System.arraycopy(buffer, 0, fixedChunk, nTotalByteCount, nReceivedByte);
            		nTotalByteCount += nReceivedByte;
            	}
            	nSpaceLeft = CHUNKSIZE - nTotalByteCount;
            }
            
            if (in != null) {
                in.close();
            }
            //buffer allocation
            byte[] response = new byte[BufferChunkList.size() * CHUNKSIZE + nTotalByteCount];
            
            // copy data from each buffer chunks
            int nOffset = 0; 
            for (byte[] buf : BufferChunkList) {
            	System.arraycopy(buf, 0, response, nOffset, CHUNKSIZE);
            	nOffset += CHUNKSIZE;
            }
            System.arraycopy(fixedChunk, 0, response, nOffset, nTotalByteCount);
            return response;
            
        }catch (SocketTimeoutException ste) {
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally{
            if (null != conn) {
            	conn.disconnect();
            }
        }
        return null;
    }
        
    /**
     * Same flow as fetchBitmapOnThread, but wraps the bitmap in a BitmapDrawable and sets it as
     * the view's background. A null result removes the background.
     */
    public void fetchBackgroundOnThread(final String sURL, final ImageView imageView) {
        if (drawableMap.containsKey(sURL)) {
            imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap) drawableMap.get(sURL)));
        }

        final Handler handler = new Handler() {

            public void handleMessage(Message message) {
                imageView.setBackgroundDrawable(
                        message.obj != null ? new BitmapDrawable((Bitmap) message.obj) : null);
            }
        };

        Thread thread = new Thread() {
            public void run() {
                Bitmap bitmap = fetchBitmap(sURL);
                Message message = handler.obtainMessage(1, bitmap);
                handler.sendMessage(message);
            }
        };
        thread.start();
    }
}

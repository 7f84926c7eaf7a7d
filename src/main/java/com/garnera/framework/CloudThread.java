/*
 * Runs the first ThreadFunction in the background, then the second on the UI thread once the first
 * finishes; execute expects exactly these two, in that order.
 */
package com.garnera.framework;

import android.os.AsyncTask;

public class CloudThread extends AsyncTask<ThreadFunction, Integer, Long>
{
	ThreadFunction mUIFunction;
		
	@Override
	protected Long doInBackground(ThreadFunction... functions) 
	{
		assert( functions.length == 2 );
		
		final ThreadFunction f = functions[0];
		f.Function();
		mUIFunction = functions[1];	    
		
	    return null;  	
	}

	@Override
	protected void onProgressUpdate(Integer... progress) 
	{
	}

	@Override
	protected void onPostExecute(Long result) 
	{
		mUIFunction.Function();
	}
}

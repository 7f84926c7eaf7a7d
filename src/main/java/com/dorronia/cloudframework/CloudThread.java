/*
 * Runs two VoidFunctions as an AsyncTask. The first runs on the background thread and the second
 * runs in `onPostExecute` on the UI thread. It must be executed with exactly two functions, work
 * first.
 */
package com.dorronia.cloudframework;

import android.os.AsyncTask;

public class CloudThread extends AsyncTask<VoidFunction, Integer, Long> {
	
	VoidFunction	mUIFunction;
	
	@Override
	protected Long doInBackground(VoidFunction... functions) {
		assert(functions.length == 2);
		VoidFunction f = functions[0];
		f.Function();
		// The UI function is kept in a field because `onPostExecute` receives only the result, not
		// the arguments.
		mUIFunction = functions[1];
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		
	}

	@Override
	protected void onPostExecute(Long result) {
		mUIFunction.Function();
	}

}

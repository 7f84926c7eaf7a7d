/*
 * Callbacks CloudFileDownloader uses for percent progress and for the final status, bytes and
 * exception.
 */
package com.dorronia.cloudframework;

public interface CloudDownloadProgressListener {
	public void onProgress(int progress);
	public void onFinished(Long result, byte[] downloadedData, Exception ex);
}

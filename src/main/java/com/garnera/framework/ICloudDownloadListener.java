/*
 * Receives download progress as a percentage and a completion with handle, bytes and any
 * exception.
 */
package com.garnera.framework;

public interface ICloudDownloadListener {

	void onProgress(int nPercent);
	void onFinished(Long handle, byte[] data, Exception ex);
}

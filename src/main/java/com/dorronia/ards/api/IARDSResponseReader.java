/*
 * Supplies the stream that the reader-based static parse methods consume.
 */
package com.dorronia.ards.api;

import java.io.InputStream;

public interface IARDSResponseReader {
	public InputStream getStream();
}

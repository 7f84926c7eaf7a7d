/*
 * A no-argument callback used to pass work and UI steps to CloudThread.
 */
package com.dorronia.cloudframework;

public interface VoidFunction {
	public void Function();
}

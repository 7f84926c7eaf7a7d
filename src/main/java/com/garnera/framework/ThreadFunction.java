/*
 * Callback with no arguments and no result that wraps one unit of work.
 */
package com.garnera.framework;

public interface ThreadFunction {
	void Function();
}

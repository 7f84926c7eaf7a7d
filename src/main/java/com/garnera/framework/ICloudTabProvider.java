/*
 * Supplies the number of tabs and the tab data for each index.
 */
package com.garnera.framework;

public interface ICloudTabProvider {

	int getTabCount();
	CloudTabData getTabData(int nIndex);
}

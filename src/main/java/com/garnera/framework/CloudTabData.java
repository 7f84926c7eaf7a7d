/*
 * Describes one tab: its title, normal and selected icons, and the layout shown when the tab is
 * selected.
 */
package com.garnera.framework;

import android.graphics.Bitmap;

public class CloudTabData
{
	public String tabTitle;
	public Bitmap tabIcon;
	public Bitmap selectedTabIcon;
	public CloudLayout tabView;
}

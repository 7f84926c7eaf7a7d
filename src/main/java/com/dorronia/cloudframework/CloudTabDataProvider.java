/*
 * Supplies everything CloudTabActivity needs per tab index: the count, the title, the normal and
 * checked bitmaps, and the content view.
 */
package com.dorronia.cloudframework;

import android.graphics.Bitmap;

public interface CloudTabDataProvider {
	public Bitmap getBitmapForTab(int tabIndex);
	public Bitmap getCheckedBitmapForTab(int tabIndex);
	public String getTitleForTab(int tabIndex);
	public int getTabCount();
	public CloudView getViewForTab(int tabIndex);
}

package com.dorronia.cloudframework;

import android.location.Location;

public interface CloudLocationListener {
	/**
	 * Called synchronously from getUserLocation when a fix is cached, otherwise on each later
	 * update.
	 */
	public void updateWithNewLocation(Location location);
}

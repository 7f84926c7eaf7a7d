package com.dorronia.cloudframework;

import android.location.Location;

public interface CloudLocationListener {
	/**
	 * Called synchronously from getUserLocation when a fix is cached, otherwise once, when the
	 * first update arrives.
	 */
	public void updateWithNewLocation(Location location);
}

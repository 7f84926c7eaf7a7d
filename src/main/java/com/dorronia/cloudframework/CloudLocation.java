/*
 * Gets the device location for a CloudLocationListener. A cached last-known fix is delivered at
 * once; otherwise GPS and network updates are requested, and the first fix that arrives is
 * delivered and stops them. The latest fix is also kept in mUserLocation.
 */
package com.dorronia.cloudframework;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class CloudLocation implements LocationListener {
	Context mContext;
	public Location mUserLocation;
	CloudLocationListener mListener;
	
	public CloudLocation(Context context, CloudLocationListener locationListener) {
		mContext = context;
		mListener = locationListener;
	}
	
	public void setLocation(Location pLocation) {
		mUserLocation = pLocation;
	}
	
	/**
	 * Returns the last known fix of the provider that best matches fine accuracy and low power,
	 * enabled or not. When there is none, it returns null and the fix arrives later through
	 * onLocationChanged.
	 */
	public Location getUserLocation() {
		mUserLocation = null;
		
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		
		LocationManager lm = 
			(LocationManager) 
				mContext.getSystemService(
						Context.LOCATION_SERVICE);
		
		String sBestProvider = 
			lm.getBestProvider(
					criteria, 
					false);
		
		mUserLocation = 
			lm.getLastKnownLocation(
					sBestProvider);
		
		if( mUserLocation == null ) {
			// A minTime of 1 ms and a minDistance of 0 ask for updates as often as each provider
			// gives them.
			lm.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 
					1,
					0, 
					this);
			lm.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 
					1,
					0, 
					this);
		}
		else {
			if(mListener != null) {
				mListener.updateWithNewLocation(mUserLocation);
			}
		}
		return mUserLocation;
	}
	
	/**
	 * The first fix ends the updates that getUserLocation asked for.
	 */
	@Override
	public void onLocationChanged(Location location) {
		((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		mUserLocation = location;
		if(mListener != null) {
			mListener.updateWithNewLocation(mUserLocation);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) 
	{
		LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
		// Subscribes to any provider that becomes enabled, even after the first fix ended updates,
		// so the listener can be called again.
		lm.requestLocationUpdates(
				provider, 
				1,
				0, 
				this);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
		
	}
}

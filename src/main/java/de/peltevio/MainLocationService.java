package de.peltevio;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.IBinder;

import de.peltevio.activity.ILocationListener;

/**
 * Service that provide info about current device geolocation
 */
public class MainLocationService extends Service implements LocationListener {
	/**
	 * The MIN_DISTANCE (in meters) constant is used to track the change in the
	 * location of the device it is approximately 1.0 meters
	 */
	public static final float MIN_DISTANCE = 1.0f;

	/**
	 * The MIN_TIME constant is the minimal time between checks for updates
	 */
	public static final long MIN_TIME = 5;
	
	/**
	 * Must be non-null; every callback calls it without a check.
	 */
	private ILocationListener targetActivity;

	/**
	 * Default constructor
	 * 
	 * @param listener listener to notify about current location 
	 */
	public MainLocationService(ILocationListener listener) {
		this.targetActivity = listener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		// The fix is stored before the listener is notified, so the listener already sees it as
		// the last location.
		ContextHolder.getInstance().setLastLocation(location);
		targetActivity.geoCoordinatesRecieved(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
		targetActivity.geoErrorRecieved("Geolocation service provider disapled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Other statuses, such as AVAILABLE, produce no callback.
		if (status == android.location.LocationProvider.OUT_OF_SERVICE) {
			targetActivity.geoErrorRecieved("Out of geolocation service");						
		} else if (status == android.location.LocationProvider.TEMPORARILY_UNAVAILABLE) {
			targetActivity.geoErrorRecieved("Geolocation service temporarily unavailable");
		} 
	}

	@Override
	public void onProviderEnabled(String provider) {
	}
}

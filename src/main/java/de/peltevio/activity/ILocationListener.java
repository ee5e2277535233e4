package de.peltevio.activity;

import android.location.Location;

/**Callback for receiving location coordinates or errors */
public interface ILocationListener 
{
	/**
	 * Receives the coordinates once a location is available.
	 */
	public void geoCoordinatesRecieved(Location pCoords);
	/**
	 * Receives an error text when no location could be obtained.
	 */
	public void geoErrorRecieved(String pError);
}

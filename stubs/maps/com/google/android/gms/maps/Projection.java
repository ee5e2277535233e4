/*
 * Stand-in for the Google Maps class of this name (a map renderer and a Google service, which
 * are not rebuilt here): only the members the app calls; it keeps what it is asked to draw.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

	private final CameraPosition camera;

	Projection(CameraPosition camera) {
		this.camera = camera;
	}

	/** The region of one 256-pixel map tile around the camera's target at its zoom. */
	public VisibleRegion getVisibleRegion() {
		double halfLon = 180 / Math.pow(2, camera.zoom);
		double halfLat = halfLon * Math.cos(Math.toRadians(camera.target.latitude));
		double north = camera.target.latitude + halfLat, south = camera.target.latitude - halfLat;
		double west = camera.target.longitude - halfLon, east = camera.target.longitude + halfLon;
		return new VisibleRegion(new LatLng(south, west), new LatLng(south, east),
				new LatLng(north, west), new LatLng(north, east));
	}
}

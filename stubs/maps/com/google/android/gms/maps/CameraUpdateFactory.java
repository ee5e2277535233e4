/*
 * Stand-in for the Google Maps class of this name (a map renderer and a Google service, which
 * are not rebuilt here): only the members the app calls; it keeps what it is asked to draw.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, null);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom);
	}
}

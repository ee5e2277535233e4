package de.peltevio;

import android.location.Location;

import de.peltevio.activity.IMapActivity;

/**
 * Location listener of the map screen: stores every fix like BackgroundLocationService and redraws
 * the map's markers.
 */
public class UpdaterLocationService extends BackgroundLocationService {

	private IMapActivity mapActivity;

	public UpdaterLocationService(IMapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onLocationChanged(Location location) {
		super.onLocationChanged(location);
		mapActivity.updateMarkers();
	}
}

/*
 * Receives location fixes as a LocationListener and writes each new Location into two shared
 * singletons, WInfoDataStorage for the current location and ContextHolder as the last location;
 * provider status and enable or disable callbacks are ignored.
 */
package de.peltevio;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import de.peltevio.data.WInfoDataStorage;

public class BackgroundLocationService extends Service implements LocationListener {
    // The minimum distance to change updates
    public static final float MIN_DISTANCE = 1;
    // The minimum time between updates
    public static final long MIN_TIME = 1000 * 60 * 5;

    /**
     * Returning null refuses binding, so clients can only start this service, not bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        ContextHolder holder = ContextHolder.getInstance();
        WInfoDataStorage.getInstance().setCurrentLocation(location);
        holder.setLastLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

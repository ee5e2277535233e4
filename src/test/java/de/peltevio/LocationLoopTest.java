/*
 * Tests MainApplication's background location loop. It covers when a run starts on a provider with
 * mainService as its listener, and how fixes reach ContextHolder and WInfoDataStorage. It checks
 * that closing the last screen stops cell polling and the run, and that a run ends after
 * SERVICE_LIVE_TIME. It also shows when tryPostLocation records a new update point: past a
 * distance, past the interval of the update level, or when forced.
 */
package de.peltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import de.peltevio.activity.PromotionTipsActivity;
import de.peltevio.activity.SafetyTipsActivity;
import de.peltevio.data.WInfoDataStorage;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LocationLoopTest extends AppTestSupport {

	/**
	 * True only while the loop's current listener is registered with that provider's updates.
	 */
	private boolean loopListensTo(String provider) {
		return MainApplication.mainService != null
				&& shadowOf(locationManager()).getLocationUpdateListeners(provider).contains(MainApplication.mainService);
	}

	@Test
	public void loopRunStoresFixesAndEndsWithTheLastScreen() {
		grantLocation();
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Two screens are opened; closing one keeps polling and the run going, and only the last
		// screen's stop and destroy end them.
		ActivityController<PromotionTipsActivity> promo = Robolectric.buildActivity(PromotionTipsActivity.class).setup();
		ActivityController<SafetyTipsActivity> tips = Robolectric.buildActivity(SafetyTipsActivity.class).setup();
		// the first tick starts a run on the network provider
		waitUntil(() -> loopListensTo(LocationManager.NETWORK_PROVIDER));

		// The simulated fix goes to the registered mainService listener.
		shadowOf(locationManager()).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 48.14, 11.58));
		waitUntil(() -> ContextHolder.getInstance().getLastLocation() != null);
		assertEquals(48.14, ContextHolder.getInstance().getLastLocation().getLatitude(), 1e-9);
		assertEquals(11.58, WInfoDataStorage.getInstance().getCurrentLocation().getLongitude(), 1e-9);

		promo.pause().stop().destroy();
		assertTrue(app.getCellsService().isRunning());
		assertTrue(loopListensTo(LocationManager.NETWORK_PROVIDER));
		tips.pause().stop();
		assertFalse(app.getCellsService().isRunning());
		tips.destroy();
		assertNull(MainApplication.mainService);
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
	}

	@Test
	public void loopStopsARunAfterItsLiveTime() throws Exception {
		grantLocation();
		// pingUpdateThread starts the loop without any screen being open.
		app.pingUpdateThread();
		waitUntil(() -> loopListensTo(LocationManager.NETWORK_PROVIDER));
		Thread.sleep(MainApplication.SERVICE_LIVE_TIME + 1000);
		// wake the loop for its next tick instead of waiting for the rest of the 50 s sleep
		app.backgroundLocationThread.interrupt();
		waitUntil(() -> MainApplication.mainService == null);
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
	}

	@Test
	public void runOnAProviderTakesItsNewerLastFixAndItsUpdates() {
		grantLocation();
		Location last = fix(LocationManager.GPS_PROVIDER, 52.52, 13.40);
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
		// A run started on GPS registers only with GPS, not with the network provider.
		app.startUpdateService(LocationManager.GPS_PROVIDER);
		waitUntil(() -> loopListensTo(LocationManager.GPS_PROVIDER));
		assertFalse(loopListensTo(LocationManager.NETWORK_PROVIDER));
		// The last known GPS fix is newer than the saved time, so it is taken as it is and its
		// time is saved.
		assertSame(last, ContextHolder.getInstance().getLastLocation());
		assertEquals(last.getTime(), ContextHolder.getInstance().getSavedLocationTime());

		app.stopUpdateService();
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		// a last fix no newer than the saved one is not taken again
		ContextHolder.getInstance().setLastLocation(null);
		// The saved time now equals the last fix's time, so the new run does not take that fix and
		// the last location stays null.
		app.startUpdateService(LocationManager.GPS_PROVIDER);
		assertNull(ContextHolder.getInstance().getLastLocation());
	}

	@Test
	public void updatePointIsRecordedPastDistanceOrTimeOrWhenForced() {
		ContextHolder holder = ContextHolder.getInstance();
		Location home = fix(LocationManager.GPS_PROVIDER, 50.1100, 8.68);
		Location near = fix(LocationManager.GPS_PROVIDER, 50.1120, 8.68); // 222 m from home
		// The distance threshold lies between these two gaps: 222 m is not enough, 890 m is.
		Location far = fix(LocationManager.GPS_PROVIDER, 50.1200, 8.68); // 890 m from near
		holder.setLastLocation(home);
		app.tryPostLocation(false);
		assertSame(home, holder.getLastUpdatedLocation());
		assertNotNull(holder.getLastUpdateLocationDate());

		holder.setLastLocation(near);
		app.tryPostLocation(false);
		assertSame(home, holder.getLastUpdatedLocation());
		app.tryPostLocation(true);
		assertSame(near, holder.getLastUpdatedLocation());
		holder.setLastLocation(far);
		app.tryPostLocation(false);
		assertSame(far, holder.getLastUpdatedLocation());

		// 100 minutes: within level 0's 175, past level 3's 70
		holder.setLastLocation(fix(LocationManager.GPS_PROVIDER, 50.1201, 8.68));
		holder.setLastUpdateLocationDate(new Date(System.currentTimeMillis() - 100 * 60 * 1000));
		// initIntervals sets the time interval for the given update level before each check.
		app.initIntervals(0);
		app.tryPostLocation(false);
		assertSame(far, holder.getLastUpdatedLocation());
		app.initIntervals(3);
		app.tryPostLocation(false);
		assertSame(holder.getLastLocation(), holder.getLastUpdatedLocation());
	}
}

package de.peltevio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import de.peltevio.activity.SplashScreenActivity;
import de.peltevio.data.WInfoDataStorage;
import de.peltevio.task.ExceptionHandler;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the app as the host started it, a location fix, waiting for the app's
 * background work, and clearing the app's process-wide state between tests (Robolectric keeps one
 * process for all of them).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

	protected LocationManager locationManager() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	protected void grantLocation() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	protected static Location fix(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Runs the main looper until the condition holds, while background tasks finish. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** The next screen of the app that the activity starts (the permission dialog is passed over). */
	protected Intent waitForStartedActivity(Activity activity) {
		Intent[] next = new Intent[1];
		waitUntil(() -> {
			next[0] = shadowOf(activity).getNextStartedActivity();
			while (next[0] != null && next[0].getComponent() == null) {
				next[0] = shadowOf(activity).getNextStartedActivity();
			}
			return next[0] != null;
		});
		return next[0];
	}

	@After
	public void clearProcessState() throws Exception {
		if (app.locationRunnable != null) {
			app.locationRunnable.setAllive(false);
			app.backgroundLocationThread.interrupt();
		}
		app.stopCellsService();
		setStatic(ContextHolder.class, "instance", null);
		setStatic(WInfoDataStorage.class, "instance", null);
		setStatic(ExceptionHandler.class, "instance", null);
		setStatic(MainApplication.class, "wakeUpService", null);
		setStatic(MainApplication.class, "locationManager", null);
		setStatic(MainApplication.class, "mainService", null);
		setStatic(SplashScreenActivity.class, "locationManager", null);
		setStatic(SplashScreenActivity.class, "mainService", null);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}

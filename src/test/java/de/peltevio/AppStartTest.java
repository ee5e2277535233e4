/*
 * Tests the app's start path: the ContextHolder singleton filled by the test application, the
 * start of the wake-up service, and the splash screen's routes to the map screen, the tips screen
 * or a closing dialog. Each test uses the shared app and the static state that AppTestSupport
 * clears after it. Dialogs are found by running the main looper until one shows. They are then
 * dismissed so that their follow-up action runs.
 */
package de.peltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import de.peltevio.activity.SafetyTipsActivity;
import de.peltevio.activity.SplashScreenActivity;
import de.peltevio.activity.TargetMapActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppStartTest extends AppTestSupport {

	@Test
	public void appStartsAndSplashReachesMapScreen() {
		ContextHolder holder = ContextHolder.getInstance();
		// The test application sets itself up as both the application and the context, and
		// starting it asks for BackgroundWakeUpService as the next service.
		assertSame(app, holder.getApplication());
		assertSame(app, holder.getContext());
		assertEquals(TestMainApplication.DEVICE_ID, holder.getDeviceID());
		assertTrue(holder.getSavedHtml().contains("thunder"));
		assertEquals(BackgroundWakeUpService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A fresh GPS fix is set before the splash opens so its location step has a fix to find.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
				fix(LocationManager.GPS_PROVIDER, 50.11, 8.68));
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The splash asks for the permission during setup; the test grants it and replays the
		// answer with the same request code and permissions.
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		grantLocation();
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });

		// waitForStartedActivity skips intents that have no component, such as the one for the
		// permission dialog.
		Intent next = waitForStartedActivity(splash);
		assertEquals(TargetMapActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void wakeUpServiceStartsOnceAndWakesTheLocationLoop() {
		Intent started = shadowOf(app).getNextStartedService();
		// The start command calls pingUpdateThread, which has to leave the background location
		// thread running.
		Robolectric.buildService(BackgroundWakeUpService.class, started).create().startCommand(0, 1);
		assertTrue(app.backgroundLocationThread.isAlive());

		// a wake-up service that already runs is not started again at the next app start
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		// The wake-up service is listed as running, and the static is cleared, so the next
		// onCreate can only learn from the running-services list that the service is already up;
		// no new start is expected.
		running.service = new ComponentName(app, BackgroundWakeUpService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		MainApplication.wakeUpService = null;
		app.onCreate();
		assertNull(shadowOf(app).getNextStartedService());
	}

	private SplashScreenActivity splashWithPermission() {
		// The permission is granted before the splash is built, so it goes straight on to its
		// location checks without a request.
		grantLocation();
		return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
	}

	/** The message of the dialog the splash shows; dismissing it runs the dialog's follow-up. */
	private static String dismissDialog() {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// Dismissing runs the dialog's follow-up and idling lets it finish; reset makes the next
		// call wait for a new dialog instead of returning this one.
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
		return message;
	}

	@Test
	public void splashLocationErrorsShowTheLocationDialogAndFinish() {
		String error = app.getString(R.string.error_location);
		// permission denied
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The denial is fed in directly, with no request from the splash before it.
		splash.onRequestPermissionsResult(77, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(error, dismissDialog());
		assertTrue(splash.isFinishing());
		// denied once: the next start asks again
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
				android.Manifest.permission.ACCESS_FINE_LOCATION, true);
		splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertNotNull(shadowOf(splash).getLastRequestedPermission());

		// no location provider on
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		splash = splashWithPermission();
		assertEquals(error, dismissDialog());
		assertTrue(splash.isFinishing());
		// GPS is turned back on so that the next case reaches the waiting step.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		// no fix once the wait is over
		splash = splashWithPermission();
		// The splash is still open right after setup, so the error dialog only comes when the wait
		// for a fix ends; dismissDialog's wait covers that delay.
		assertFalse(splash.isFinishing());
		assertEquals(error, dismissDialog());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashOfflineShowsNoDataDialogThenTipsWhenACountryIsSaved() {
		// A null active network makes the app see itself as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashScreenActivity splash = splashWithPermission();
		assertEquals(app.getString(R.string.noDataConnectionText), dismissDialog());
		assertTrue(splash.isFinishing());
		// With no saved country, the offline dialog only closes the splash and opens no screen.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// A saved country, stored as JSON in the preferences, makes dismissing the offline dialog
		// lead to the tips screen.
		app.getSharedPreferences(ContextHolder.PREFS_NAME, 0).edit().putString(ContextHolder.COUNTRY, "{\"a1\":\"DE\"}").commit();
		splash = splashWithPermission();
		dismissDialog();
		assertEquals(SafetyTipsActivity.class.getName(), waitForStartedActivity(splash).getComponent().getClassName());
	}
}

package de.peltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import de.peltevio.activity.SplashScreenActivity;
import de.peltevio.activity.TargetMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AppStartTest extends AppTestSupport {

	@Test
	public void appStartsAndSplashReachesMapScreen() {
		ContextHolder holder = ContextHolder.getInstance();
		assertSame(app, holder.getApplication());
		assertSame(app, holder.getContext());
		assertEquals(TestMainApplication.DEVICE_ID, holder.getDeviceID());
		assertTrue(holder.getSavedHtml().contains("thunder"));
		assertEquals(BackgroundWakeUpService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
				fix(LocationManager.GPS_PROVIDER, 50.11, 8.68));
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		grantLocation();
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });

		Intent next = waitForStartedActivity(splash);
		assertEquals(TargetMapActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}

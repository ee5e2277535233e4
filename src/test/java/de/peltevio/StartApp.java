/*
 * Runs the app from its launcher activity under Robolectric and reports the screen it ends on.
 * start prepares the server and a GPS fix, opens the launch intent and grants the first screen's
 * permission request. It then opens each activity the current one starts until nextScreen gives
 * null, and the map screen gets extra looper time and a wait for its cells. print writes what the
 * screen shows to standard output, and save draws its window into a PNG.
 */
package de.peltevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import de.peltevio.activity.TargetMapActivity;
import de.peltevio.data.WInfoDataStorage;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StormWarnServer;

/**
 * The start command (see README): starts the app in Robolectric as Android would, with the
 * storm-warning server's stand-in and a location fix at -Dlat/-Dlon, follows the screens that the
 * app opens, and prints and saves (target/screen.png) the one it reaches. Not run by the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

	@Test
	public void start() throws Exception {
		StormWarnServer.start();
		// Defaults apply when -Dlat or -Dlon is absent; a non-numeric value throws
		// NumberFormatException before the app starts.
		double lat = Double.parseDouble(System.getProperty("lat", "50.11"));
		double lon = Double.parseDouble(System.getProperty("lon", "8.68"));
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
				fix(LocationManager.GPS_PROVIDER, lat, lon));

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(launch);
		// Only the first screen's latest request is answered, passed straight to the activity as
		// if the user had allowed it.
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		if (request != null) {
			System.out.println("The app asks for " + String.join(", ", request.requestedPermissions) + ": granted.");
			grantLocation();
			screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
					new int[] { PackageManager.PERMISSION_GRANTED });
		}
		// Ends once a screen starts nothing for 8 s or a dialog exists.
		for (Intent next; (next = nextScreen(screen)) != null;) {
			screen = open(next);
		}
		if (screen instanceof TargetMapActivity) {
			// the map loads the cells of its box two seconds after the camera settled
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			waitUntil(() -> WInfoDataStorage.getInstance().getCells() != null);
		}
		print(screen);
		save(screen);
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("Screen: " + type.getSimpleName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen that the app opens from this one, or null once it stays (8 s). */
	private Intent nextScreen(Activity screen) {
		long end = System.currentTimeMillis() + 8000;
		// The latest dialog is kept across screens, so once any dialog has been created every
		// later call returns null at once.
		while (System.currentTimeMillis() < end && ShadowAlertDialog.getLatestAlertDialog() == null) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			// getNextStartedActivity has already removed an intent without a component from the
			// queue, so it is dropped and waiting goes on.
			if (next != null && next.getComponent() != null) {
				return next;
			}
			try {
				// idle() runs only main-looper tasks; the sleep gives background threads real
				// time, and 50 ms steps make at most about 160 rounds within the 8 s.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}

	private static void print(Activity screen) {
		System.out.println("Reached: " + screen.getClass().getSimpleName());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		}
		if (screen instanceof TargetMapActivity) {
			GoogleMap map = MapScreenTest.mapOf((TargetMapActivity) screen);
			for (MarkerOptions marker : map.getMarkers()) {
				System.out.println("Position marker at " + marker.getPosition());
			}
			System.out.println(map.getPolygons().size() + " storm cell polygons:");
			for (PolygonOptions polygon : map.getPolygons()) {
				// %08X writes the ARGB colour as eight hex digits, 0xFF000000 as FF000000; get(0)
				// throws for a polygon with no points.
				System.out.println(String.format("  %d points from %s, stroke #%08X, fill #%08X", polygon.getPoints().size(),
						polygon.getPoints().get(0), polygon.getStrokeColor(), polygon.getFillColor()));
			}
		}
		View web = screen.findViewById(R.id.infoWebview);
		if (web != null) {
			waitUntil(() -> shadowOf((WebView) web).getLastLoadDataWithBaseURL() != null);
			System.out.println("Page: " + shadowOf((WebView) web).getLastLoadDataWithBaseURL().data);
		}
	}

	private static void save(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		// A zero width or height makes createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}
}

/*
 * Tests posting the push token. The stub server records the device and answers with a lightning
 * status, which ends up in WInfoDataStorage and in ContextHolder's saved values. Errors show up as
 * dialogs on an open splash screen: the server's own message for a rejected request, and the
 * no-data text when the server cannot be reached.
 */
package de.peltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import de.peltevio.activity.SplashScreenActivity;
import de.peltevio.data.WInfoDataStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StormWarnServer;

public class DeviceRegistrationTest extends AppTestSupport {

	@Test
	public void tokenPostRegistersTheDeviceAndStoresItsLightningStatus() throws Exception {
		StormWarnServer.start();
		WInfoDataStorage storage = WInfoDataStorage.getInstance();
		// A current location is needed because the post carries its latitude, which is checked
		// below.
		storage.setCurrentLocation(fix(LocationManager.NETWORK_PROVIDER, 50.11, 8.68));

		// The token includes a non-ASCII character to check that it reaches the server unchanged.
		app.postTokenToServer("push-token-€1");
		// A colour in storage shows that the server's answer has been processed.
		waitUntil(() -> storage.getColor() != null);

		JSONObject device = StormWarnServer.DEVICES.get(TestMainApplication.DEVICE_ID);
		assertEquals("push-token-€1", device.getString("pushId"));
		assertEquals("1.0", device.getString("appVersion"));
		assertEquals(50.11, device.getDouble("lat"), 1e-6);
		assertEquals("#E10026", storage.getColor());
		assertEquals("Thunderstorm level 2 nearby", storage.getHeaderText());
		ContextHolder holder = ContextHolder.getInstance();
		assertEquals("#E10026", holder.getSavedColor());
		assertEquals(storage.getHeaderMessage(), holder.getSavedLastHeaderSubText());
	}

	private SplashScreenActivity splashWaitingForPermission() {
		// The permission is not granted, so the splash stays open on its permission request and is
		// there to show the dialog.
		WInfoDataStorage.getInstance().setCurrentLocation(fix(LocationManager.NETWORK_PROVIDER, 50.11, 8.68));
		return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
	}

	private static String dialogMessage() {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void rejectedRegistrationShowsTheServersMessageOnTheSplash() throws Exception {
		StormWarnServer.start();
		splashWaitingForPermission();
		// A null token is rejected by the stub server, and its error text becomes the dialog's
		// message.
		app.postTokenToServer(null);
		assertEquals("pushId is missing", dialogMessage());
	}

	@Test
	public void unreachableServerShowsTheNoDataDialogOnTheSplash() {
		StormWarnServer.stop();
		SplashScreenActivity splash = splashWaitingForPermission();
		app.postTokenToServer("push-token-2");
		assertEquals(splash.getString(R.string.noDataConnectionText), dialogMessage());
		// A failed post stores no status colour.
		assertNull(WInfoDataStorage.getInstance().getColor());
	}
}

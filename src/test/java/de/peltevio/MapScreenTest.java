/*
 * Tests the map screen. It centres the camera on the stored location, draws one marker that moves
 * with new fixes, and gives the cells service a north bound from the visible region. While
 * offline, it shows a placeholder and disables the content until a pause and resume finds a
 * network again.
 */
package de.peltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import de.peltevio.activity.TargetMapActivity;
import de.peltevio.data.WInfoDataStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

public class MapScreenTest extends AppTestSupport {

	static GoogleMap mapOf(TargetMapActivity activity) {
		// CellsPollingTest also uses this helper to reach the map inside the fragment at
		// R.id.mainMap.
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainMap)).getMap();
	}

	@Test
	public void mapScreenDrawsThePositionAndFollowsNewFixes() {
		grantLocation();
		// The stored current location sets the camera target and the marker's first position.
		WInfoDataStorage.getInstance().setCurrentLocation(fix(LocationManager.GPS_PROVIDER, 50.11, 8.68));
		TargetMapActivity activity = Robolectric.buildActivity(TargetMapActivity.class).setup().get();
		GoogleMap map = mapOf(activity);

		assertEquals(50.11, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(1, map.getMarkers().size());
		assertEquals(8.68, map.getMarkers().get(0).getPosition().longitude, 1e-9);
		// The north bound is the visible region's far-left latitude plus 1.5 degrees, with six
		// decimals in English format, so 51.0 gives "52.500000".
		String north = String.format(java.util.Locale.ENGLISH, "%.6f",
				map.getProjection().getVisibleRegion().farLeft.latitude + 1.5);
		assertEquals(north, app.getCellsService().getNorthLat());

		shadowOf(locationManager()).simulateLocation(fix(LocationManager.GPS_PROVIDER, 52.52, 13.40));
		// The marker is updated through the location listener, so the test waits; the old marker
		// is replaced, leaving only one.
		waitUntil(() -> map.getMarkers().size() == 1);
		LatLng position = map.getMarkers().get(0).getPosition();
		assertEquals(52.52, position.latitude, 1e-9);
		assertEquals(13.40, position.longitude, 1e-9);
	}

	@Test
	public void offlineMapScreenShowsThePlaceholderUntilOnlineAgain() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager connectivity = shadowOf(manager);
		// The online network info is kept so it can be restored later.
		NetworkInfo online = manager.getActiveNetworkInfo();
		connectivity.setActiveNetworkInfo(null);
		ActivityController<TargetMapActivity> controller = Robolectric.buildActivity(TargetMapActivity.class).setup();
		View placeholder = controller.get().findViewById(R.id.placeholder);
		ViewGroup content = controller.get().findViewById(R.id.pageContent);
		assertEquals(View.VISIBLE, placeholder.getVisibility());
		// Offline, both the content group and its first child are disabled.
		assertFalse(content.isEnabled());
		assertFalse(content.getChildAt(0).isEnabled());

		connectivity.setActiveNetworkInfo(online);
		// The connectivity check runs again on resume, so a pause and resume is enough to leave
		// the offline state.
		controller.pause().resume();
		assertEquals(View.GONE, placeholder.getVisibility());
		assertTrue(content.getChildAt(0).isEnabled());
	}
}

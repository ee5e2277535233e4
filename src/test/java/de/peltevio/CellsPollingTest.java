/*
 * Tests how the map screen polls storm cells from the stub server. A failed first load leaves no
 * cells, and once the server is back, a later timer tick loads the cells and draws their polygons
 * on the map.
 */
package de.peltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolygonOptions;

import de.peltevio.activity.TargetMapActivity;
import de.peltevio.data.WInfoDataStorage;
import de.peltevio.util.GlobalUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StormWarnServer;

public class CellsPollingTest extends AppTestSupport {

	@Test
	public void mapScreenPollsTheCellsOfItsBoxAndRetriesAfterAFailure() throws Exception {
		// The server is stopped before the screen opens so that the load started by the first
		// camera change fails.
		StormWarnServer.stop();
		WInfoDataStorage storage = WInfoDataStorage.getInstance();
		storage.setCurrentLocation(fix(LocationManager.GPS_PROVIDER, 50.11, 8.68));
		TargetMapActivity activity = Robolectric.buildActivity(TargetMapActivity.class).setup().get();
		GoogleMap map = MapScreenTest.mapOf(activity);

		// the camera change's load fails: no cells, the timer is armed again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds of main-looper time let the camera-change load start; the wait lasts until
		// that load has ended.
		waitUntil(() -> !app.isLoadingData());
		assertNull(storage.getCells());

		StormWarnServer.start();
		// Sixty seconds of main-looper time move the retry timer on to its next load.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		waitUntil(() -> storage.getCells() != null);

		// the two cells around Frankfurt, the first with three nowcast cells
		assertEquals(2, storage.getCells().size());
		assertEquals(4, storage.getCells().get(0).size());
		assertEquals(2, storage.getCells().get(0).get(0).getStormLevel());
		List<PolygonOptions> polygons = map.getPolygons();
		// The first cell gives four polygons, at positions 0 to 3, with its main cell last at 3;
		// the second cell adds one more, at position 4.
		assertEquals(5, polygons.size());
		// nowcast cells are outlines coloured by their index, the main cell is added last, filled
		assertEquals(GlobalUtil.getStrokeColor(3, 2), polygons.get(2).getStrokeColor());
		// A fill colour of 0 means the nowcast cell is drawn as an outline only.
		assertEquals(0, polygons.get(2).getFillColor());
		assertEquals(GlobalUtil.getFillColor(0, 2), polygons.get(3).getFillColor());
		assertEquals(50.12, polygons.get(3).getPoints().get(0).latitude, 1e-4);
	}
}

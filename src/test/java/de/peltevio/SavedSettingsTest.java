/*
 * Tests that ContextHolder and WInfoDataStorage write their settings to shared preferences and
 * read them back after a simulated restart. It checks the defaults of a fresh start, values set
 * through setters, dates written as raw strings, and that the location intervals follow the saved
 * update level.
 */
package de.peltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import de.peltevio.data.WInfoDataStorage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class SavedSettingsTest extends AppTestSupport {

	/** A new process: the app's singletons are gone, the saved preferences stay. */
	private ContextHolder restartApp() throws Exception {
		// Only these two singletons are cleared, so onCreate rebuilds them from the preferences,
		// which survive.
		setStatic(ContextHolder.class, "instance", null);
		setStatic(WInfoDataStorage.class, "instance", null);
		app.onCreate();
		return ContextHolder.getInstance();
	}

	@Test
	public void savedSettingsAreReadBackByANewlyStartedApp() throws Exception {
		ContextHolder holder = ContextHolder.getInstance();
		// These are the defaults before anything is saved, including update level 3 and no saved
		// colour.
		assertEquals(3, holder.getLocationUpdateLevel());
		assertEquals("0", holder.getTargetN());
		assertEquals(0f, holder.getTargetCenterLat(), 0);
		assertEquals(9f, holder.getTargetZoom(), 0);
		assertEquals(1, holder.getSelectedSound());
		assertEquals(2, holder.getVolumeLevel());
		assertEquals(50, holder.getVolumeLevelDisplay());
		assertNull(holder.getSavedColor());

		holder.setLocationUpdateLevel(0);
		holder.setTargetRect("55.1", "47.2", "5.8", "15.1");
		holder.setTargetCenter(new LatLng(51.5, 10.4));
		holder.setTargetZoom(7);
		holder.setSelectedSound(3);
		holder.setVolumeLevel(1);
		holder.setVolumeLevelDisplay(80);
		WInfoDataStorage.getInstance().setColor("#E10026");
		WInfoDataStorage.getInstance().setHeaderText("Thunderstorm level 2 nearby");
		// Date strings are written straight into the preferences; on reload they are parsed as
		// yyyy-MM-dd'T'HH:mm:ss, and the text that does not parse leaves endDate null.
		app.getSharedPreferences(ContextHolder.PREFS_NAME, 0).edit()
				.putString(ContextHolder.SETTINGS_HOURS, "2026-07-14T22:00:00")
				.putString(ContextHolder.SETTINGS_START, "2026-07-14T08:30:00")
				.putString(ContextHolder.SETTINGS_END, "tomorrow").commit();

		holder = restartApp();
		assertEquals(0, holder.getLocationUpdateLevel());
		assertEquals("55.1", holder.getTargetN());
		assertEquals("47.2", holder.getTargetS());
		assertEquals("5.8", holder.getTargetW());
		assertEquals("15.1", holder.getTargetE());
		assertEquals(51.5f, holder.getTargetCenterLat(), 0);
		assertEquals(10.4f, holder.getTargetCenterLon(), 0);
		assertEquals(7f, holder.getTargetZoom(), 0);
		assertEquals(3, holder.getSelectedSound());
		assertEquals(1, holder.getVolumeLevel());
		assertEquals(80, holder.getVolumeLevelDisplay());
		assertEquals("#E10026", WInfoDataStorage.getInstance().getColor());
		assertEquals("Thunderstorm level 2 nearby", WInfoDataStorage.getInstance().getHeaderText());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		assertEquals(format.parse("2026-07-14T22:00:00"), holder.hoursDate);
		assertEquals(format.parse("2026-07-14T08:30:00"), holder.startDate);
		assertNull(holder.endDate);

		// the intervals follow the saved level 0: an update point 100 minutes old is kept
		holder.setLastLocation(fix(LocationManager.GPS_PROVIDER, 50.11, 8.68));
		Date recorded = new Date(System.currentTimeMillis() - 100 * 60 * 1000);
		holder.setLastUpdateLocationDate(recorded);
		app.tryPostLocation(false);
		// The unchanged date means no new point was recorded; with level 3's shorter interval,
		// LocationLoopTest shows that a point of the same age is recorded.
		assertEquals(recorded, holder.getLastUpdateLocationDate());
	}
}

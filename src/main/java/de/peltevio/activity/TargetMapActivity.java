/*
 * Shows a map centred on the current location or a stored centre, drawing the user's position and
 * storm cell polygons taken from WInfoDataStorage. Each camera move, and each resume, hands
 * CellsTimerService a bounding box of the visible region widened by 1.5 degrees on every side,
 * then schedules a cell reload two seconds later, so quick successive moves lead to one load. GPS
 * and network location updates are registered in onResume through startUpdateLocation and removed
 * in onPause through endUpdateLocation. updateMarkers redraws everything from scratch and does
 * nothing while no map is available.
 */
package de.peltevio.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import de.peltevio.CellsTimerService;
import de.peltevio.ContextHolder;
import de.peltevio.R;
import de.peltevio.UpdaterLocationService;
import de.peltevio.bo.Cell;
import de.peltevio.data.WInfoDataStorage;
import de.peltevio.util.GlobalUtil;

import java.util.ArrayList;
import java.util.Locale;

public class TargetMapActivity extends BaseActivity implements IMapActivity {

	/**
	 * Handler and pending runnable of the delayed cell load, kept so startDelayTask can cancel the
	 * one still waiting.
	 */
	Handler handler;
	Runnable r;
	private GoogleMap map;
	/**
	 * Separate listeners for GPS and network, created anew on each resume and removed on pause.
	 */
	private UpdaterLocationService gpsService, networkService;
	private LocationManager locationManager;

	@Override
	protected final void onResume() {
		super.onResume();

		// map stays null when the fragment was not found or gave no map; then only markers and
		// location updates are touched below.
		if (map != null) {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			WInfoDataStorage manager = WInfoDataStorage.getInstance();

			System.out.println("---22-" + WInfoDataStorage.getInstance().getCurrentLocation());
			if (manager.getCurrentLocation() != null) {
				CameraUpdate center = CameraUpdateFactory
						.newLatLng(new LatLng(manager.getCurrentLocation().getLatitude(), manager.getCurrentLocation().getLongitude()));
				CameraUpdate zoom = CameraUpdateFactory.zoomTo(9);
				map.moveCamera(center);
				map.animateCamera(zoom);
			} else {
				// Without a fix, the map centres on the coordinates held by ContextHolder.
				CameraUpdate center = CameraUpdateFactory
						.newLatLng(new LatLng(ContextHolder.getInstance().getCurrentCenterLat().floatValue(), ContextHolder.getInstance().getCurrentCenterLon().floatValue()));
				CameraUpdate zoom = CameraUpdateFactory.zoomTo(9);
				map.moveCamera(center);
				map.animateCamera(zoom);
			}
			map.getUiSettings().setZoomControlsEnabled(true);
			map.setMyLocationEnabled(false);

			CellsTimerService cellsService = ContextHolder.getInstance().getApplication().getCellsService();
			// Bounds are formatted with six decimals in the English locale so the decimal
			// separator is a dot; for example, a farLeft latitude of 50.0 gives a north bound of
			// 51.500000.
			cellsService.setNorthLat(String.format(Locale.ENGLISH, "%.6f", map.getProjection().getVisibleRegion().farLeft.latitude + 1.5));
			cellsService.setSouthLat(String.format(Locale.ENGLISH, "%.6f", map.getProjection().getVisibleRegion().nearLeft.latitude - 1.5));
			cellsService.setWestLon(String.format(Locale.ENGLISH, "%.6f", map.getProjection().getVisibleRegion().farLeft.longitude - 1.5));
			cellsService.setEastLon(String.format(Locale.ENGLISH, "%.6f", map.getProjection().getVisibleRegion().nearRight.longitude + 1.5));
			map.getUiSettings().setAllGesturesEnabled(true);
			startDelayTask();

		}
		updateMarkers();
		// Location updates restart on each resume, matched by endUpdateLocation in onPause.
		startUpdateLocation();

	}

	/**
	 * Stores the best last known fix (GPS, then network, then passive), redraws, and asks each
	 * enabled provider for updates at most every 60000 ms and 20 m. A missing permission skips the
	 * rest of the block through the SecurityException catch.
	 */
	protected void startUpdateLocation() {
		gpsService = new UpdaterLocationService(this);
		networkService = new UpdaterLocationService(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null)
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null)
				location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			if (location != null)
				WInfoDataStorage.getInstance().setCurrentLocation(location);
			updateMarkers();
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				try {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 20, gpsService);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}

			}
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				try {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 20, networkService);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}

			}
		} catch (SecurityException se) {
		}
	}

	@Override
	protected void onPause() {
		endUpdateLocation();
		super.onPause();
	}

	/**
	 * After the first call locationManager is null, so a second call does nothing until
	 * startUpdateLocation runs again.
	 */
	protected void endUpdateLocation() {
		try {
			if (locationManager != null) {
				if (gpsService != null)
					locationManager.removeUpdates(gpsService);
				if (networkService != null)
					locationManager.removeUpdates(networkService);
				locationManager = null;
			}
		} catch (SecurityException se) {
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.target_map_activity);

		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager != null) {
			SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.mainMap);

			if (mapFragment == null) {
				System.out.println("===================NULL========================");
			} else {
				System.out.println("===================OK========================");
				// Every later use of map checks it for null first, so a missing map only disables
				// drawing.
				map = mapFragment.getMap();
			}
		}

		System.out.println("===========================================" + map);
		// Recomputes the same widened bounding box as onResume on each camera change and restarts
		// the delayed load.
		if (map != null)
			map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

				@Override
				public void onCameraChange(CameraPosition cameraPosition) {

					CellsTimerService cellsService = ContextHolder.getInstance().getApplication().getCellsService();
					cellsService.setNorthLat(String.format(Locale.ENGLISH, "%.6f", map.getProjection().getVisibleRegion().farLeft.latitude + 1.5));
					cellsService.setSouthLat(String.format(Locale.ENGLISH, "%.6f", map.getProjection().getVisibleRegion().nearLeft.latitude - 1.5));
					cellsService.setWestLon(String.format(Locale.ENGLISH, "%.6f", map.getProjection().getVisibleRegion().farLeft.longitude - 1.5));
					cellsService.setEastLon(String.format(Locale.ENGLISH, "%.6f", map.getProjection().getVisibleRegion().nearRight.longitude + 1.5));

					startDelayTask();

				}
			});
		updateMarkers();

	}

	/**
	 * Cancels any pending load before posting a new one two seconds ahead, so of several calls
	 * within two seconds only the last reaches loadFromUI.
	 */
	private void startDelayTask() {
		if (handler != null) {
			handler.removeCallbacks(r);
			handler = null;
		}
		handler = new Handler();
		r = new Runnable() {

			@Override
			public void run() {
				// The cells service is fetched again and checked when the delay ends, not when the
				// task was scheduled.
				if (ContextHolder.getInstance().getApplication().getCellsService() != null)
					ContextHolder.getInstance().getApplication().getCellsService().loadFromUI();

			}
		};
		handler.postDelayed(r, 2000); // delay in milliseconds
	}

	@Override
	public void updateMarkers() {
		// Clears all markers and polygons before redrawing, so repeated calls never pile up
		// shapes.
		if (map != null) {
			map.clear();
			map.getUiSettings().setZoomControlsEnabled(true);
			WInfoDataStorage manager = WInfoDataStorage.getInstance();
			if (manager.getCurrentLocation() != null) {
				MarkerOptions opt = new MarkerOptions();
				opt.position(new LatLng(manager.getCurrentLocation().getLatitude(), manager.getCurrentLocation().getLongitude()));
				// Hue 210 on the 0 to 360 colour wheel used by defaultMarker.
				opt.icon(BitmapDescriptorFactory.defaultMarker(210));
				map.addMarker(opt);
			}
			// Index of the cell to fill in each list; if it is beyond a list's size, that list
			// gets outlines only. For example, with four cells and selectedTime 2, cells 0, 1 and
			// 3 are added in the loop and cell 2 after it.
			int selectedTime = ContextHolder.getInstance().getSelectedTime();
			if (manager.getCells() != null) {
				for (ArrayList<Cell> cellArray : manager.getCells()) {
					PolygonOptions mainRectOptions = null;
					// Every cell of the list is drawn, its index giving the colour; the one at the
					// selected time is added last.
					for (int orderNo = 0; cellArray != null && orderNo < cellArray.size(); orderNo++) {
						Cell cell = cellArray.get(orderNo);

						ArrayList<LatLng> oneCellArray = cell.getPoligon();
						PolygonOptions rectOptions = new PolygonOptions();
						rectOptions.addAll(oneCellArray);
						rectOptions.strokeColor(GlobalUtil.getStrokeColor(orderNo, cell.getStormLevel()));
						rectOptions.strokeWidth(GlobalUtil.convertDpiToPixels(this, 2));
						// The cell at the selected time gets a fill colour; the others are
						// outlines only.
						if (orderNo == selectedTime) {
							mainRectOptions = rectOptions;
							rectOptions.fillColor(GlobalUtil.getFillColor(orderNo, cell.getStormLevel()));
						} else
							map.addPolygon(rectOptions);

					}
					if (mainRectOptions != null)
						map.addPolygon(mainRectOptions);

				}

			}

		}

	}

	@Override
	public void updateFirstButton() {

	}

}

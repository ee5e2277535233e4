/*
 * Shows a full-screen splash, makes sure fine location permission is granted and a location
 * provider is on, then seeds WInfoDataStorage with a last known fix and listens for network
 * location updates through MainLocationService. With a data connection, a SingleDataTask waits
 * three seconds and reports event type 255, and handleEvent then opens TargetMapActivity if a
 * location has been stored, or an error dialog otherwise. Each error dialog finishes the activity
 * on dismiss, except the no-connection dialog, which opens SafetyTipsActivity when a country is
 * already selected. The location manager and listener are static, so they are shared by every
 * instance.
 */
package de.peltevio.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.WindowManager;

import de.peltevio.ContextHolder;
import de.peltevio.MainLocationService;
import de.peltevio.R;
import de.peltevio.bo.IBOObject;
import de.peltevio.data.WInfoDataStorage;
import de.peltevio.task.DataConsumer;
import de.peltevio.task.DataEvent;
import de.peltevio.task.DataOperation;
import de.peltevio.task.ExceptionHandler;
import de.peltevio.task.SingleDataTask;
import de.peltevio.util.Constants;

import java.io.IOException;
import java.util.List;

public class SplashScreenActivity extends Activity implements DataConsumer,
		ILocationListener {

	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
	 * both places must use the same value.
	 */
	protected static final int MY_PERMISSIONS_REQUEST_LOCATIONS = 77;
	/**
	 * Set in load and set back to null once updates are removed in geoCoordinatesRecieved or
	 * onDestroy, so the null check there stops a second removal.
	 */
	protected static LocationManager locationManager;
	protected static MainLocationService mainService;

	protected List<IBOObject> countryList;

	@Override
	protected final void onResume() {
		super.onResume();
		// Set again here because onPause clears the flag, and a resume without a new onCreate
		// would otherwise leave it false.
		ContextHolder.getInstance().setForegroundMode(true);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContextHolder.getInstance().setForegroundMode(true);
		// Must come before setContentView, since a window feature can no longer be requested once
		// content has been set.
		setFullScreen();

		setContentView(R.layout.splash_screen);
		ContextHolder.getInstance().setSplash(this);

		// Below the version held in Constants.BUILD_VERSION_CODE_M no runtime check is made and
		// loading starts at once; otherwise loading waits for the permission to be granted.
		if (Build.VERSION.SDK_INT < Constants.BUILD_VERSION_CODE_M) {
			load();
		} else {
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				load();
			} else {
				// The permission is asked for again even after an earlier refusal.
				ActivityCompat
						.requestPermissions(
								this,
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								MY_PERMISSIONS_REQUEST_LOCATIONS);
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Only the first result is read because only one permission is asked for; a denial or a
		// cancelled request ends in a dialog that closes the activity.
		case MY_PERMISSIONS_REQUEST_LOCATIONS: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				load();
			} else {
				showLocationUnableError();
			}
			return;
		}
		}
	}

	private final void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Does nothing with location unless GPS or network is enabled. The last known fix is tried
	 * from GPS, then network, then passive, and the first non-null one is stored so handleEvent
	 * can go on even if no new update arrives during the wait.
	 */
	public void load() {

		if (checkLocationService()) {

			mainService = new MainLocationService(this);
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			try {
				Location location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null)
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location == null)
					location = locationManager
							.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
				if (location != null)
					WInfoDataStorage.getInstance().setCurrentLocation(location);
				// A failure to register for updates is only printed, since a stored last known fix
				// may still be enough.
				try {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, MainLocationService.MIN_TIME,
							MainLocationService.MIN_DISTANCE, mainService);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			} catch (SecurityException se) {
				// Thrown when the permission is missing at call time; the dialog closes the
				// activity when dismissed.
				showLocationUnableError();
			}

			// Without a connection the wait task is never started, so the map cannot be opened
			// from this path.
			if (ContextHolder.isNetworkConnected(this)) {
				doWaitTask();
			} else {
				showNoDataConnectionError(getString(R.string.noDataConnectionText));
			}
		} else {
			showLocationServiceError();
		}
	}

	private void showLocationServiceError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getText(R.string.gcm_error_title));
		builder.setMessage(getResources().getText(R.string.error_location));
		builder.setPositiveButton(R.string.ok_string, null);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				SplashScreenActivity.this.finish();
			}
		});
		dialog.show();
	}

	private void showLocationUnableError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getText(R.string.gcm_error_title));
		builder.setMessage(getResources().getText(R.string.error_location));
		builder.setPositiveButton(R.string.ok_string, null);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				SplashScreenActivity.this.finish();
			}
		});
		dialog.show();
	}

	public void showCommonError(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getText(R.string.gcm_error_title));
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok_string, null);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				SplashScreenActivity.this.finish();
			}
		});
		dialog.show();
	}

	public void showNoDataConnectionError(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getText(R.string.gcm_error_title));
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok_string, null);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// With a country already chosen, the user can still reach the safety tips without
				// a connection; otherwise the app just closes.
				if (ContextHolder.getInstance().isCountrySelected())
					startWhatToDoMap();
				else
					SplashScreenActivity.this.finish();
			}
		});
		dialog.show();
	}

	private void showDeviceRegistrationError(String errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getText(R.string.gcm_error_title));
		builder.setMessage(errorMessage);
		builder.setPositiveButton(R.string.ok_string, null);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				SplashScreenActivity.this.finish();
			}
		});
		dialog.show();
	}

	/**
	 * Returns true when either the GPS or the network provider is enabled; an exception while
	 * asking a provider counts as that provider being off.
	 */
	public boolean checkLocationService() {
		LocationManager lm = null;
		boolean gps_enabled = false, network_enabled = false;
		if (lm == null)
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			gps_enabled = lm
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = lm
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}
		System.out.println("-1---------------" + gps_enabled);
		System.out.println("-2---------------" + network_enabled);

		return (gps_enabled || network_enabled);
	}

	@Override
	public void handleEvent(DataEvent event) {
		// 255 is the type reported by the operation in doWaitTask, so only the end of the
		// three-second wait is acted on here.
		if (event.getType() == 255) {
			if (WInfoDataStorage.getInstance().getCurrentLocation() != null) {
				startMainMap();
			} else {
				showLocationUnableError();
			}
		}
	}

	@Override
	public void invalidate() {

	}

	@Override
	public void geoCoordinatesRecieved(Location point) {
		// Each delivered fix is stored, and the listener is unregistered after the first one,
		// since one fix is all the splash needs; nulling the static manager keeps onDestroy from
		// removing it again.
		WInfoDataStorage.getInstance().setCurrentLocation(point);

		try {
			if (locationManager != null && mainService != null) {
				locationManager.removeUpdates(mainService);
				locationManager = null;
			}
		} catch (SecurityException se) {
		}

	}

	@Override
	public void geoErrorRecieved(String errorMessage) {

	}

	@Override
	protected void onDestroy() {
		try {
			// Removes updates still registered when no fix arrived before the activity closes.
			if (locationManager != null && mainService != null) {
				locationManager.removeUpdates(mainService);
				locationManager = null;
			}
		} catch (SecurityException se) {
		}

		ContextHolder.getInstance().setSplash(null);
		super.onDestroy();
	}

	@Override
	public void errorOccured(Throwable th) {

	}

	@Override
	protected void onPause() {
		// The splash reference and exception flag are cleared on every pause, not just on destroy.
		ContextHolder.getInstance().setSplash(null);
		ExceptionHandler.getInstance().clearHaveEx();
		super.onPause();
		ContextHolder.getInstance().setForegroundMode(false);
	}

	public void startMainMap() {
		Intent openStartingPoint = new Intent(this, TargetMapActivity.class);
		// Reorder-to-front brings an existing map activity forward instead of stacking a new one,
		// and finish keeps the splash out of the back stack.
		openStartingPoint.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(openStartingPoint);
		finish();
	}

	public void startWhatToDoMap() {
		Intent openStartingPoint = new Intent(this, SafetyTipsActivity.class);
		openStartingPoint.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(openStartingPoint);
		finish();
	}

	public void doWaitTask() {
		SingleDataTask task = new SingleDataTask(this);
		DataOperation operation = new DataOperation() {

			@Override
			public Object launch() throws IOException {
				try {
					// The pause gives network updates time to reach geoCoordinatesRecieved before
					// handleEvent checks for a location; an interrupt only ends the wait early.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
				return null;
			}

			@Override
			public int getEventType() {
				return 255;
			}
		};
		task.execute(operation);
	}

}

/*
 * Application subclass that registers itself with ContextHolder, picks timing intervals from the
 * stored location update level, installs a crash handler and starts the wake-up service if it
 * isn't already running. A background thread started by startLocationUpdateThread rotates through
 * location providers. It keeps each provider's listener registered for about SERVICE_LIVE_TIME and
 * waits nextStartServiceTime between starts. On every pass it calls tryPostLocation to record the
 * latest fix in ContextHolder. The static locationManager and mainService are shared by
 * startUpdateService and stopUpdateService. postTokenToServer sends device data whose reply
 * arrives in handleEvent, which stores the returned status in WInfoDataStorage and refreshes the
 * header.
 */
package de.peltevio;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import de.peltevio.activity.BaseActivity;
import de.peltevio.activity.IHeaderListener;
import de.peltevio.data.AbstractJSONDataManager;
import de.peltevio.data.PostTokenDataManager;
import de.peltevio.data.WInfoDataStorage;
import de.peltevio.task.DataConsumer;
import de.peltevio.task.DataEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends Application implements DataConsumer {
	private static final String TAG = MainApplication.class.getSimpleName();
	
	/**
	 * Minimal interval (m) between two location updates (to be sended to server)
	 */
	public static final float MIN_UPDATE_DISTANCE = 400;
	
	/**
	 * Time a started location service stays active before it is stopped
	 */
	public static final long SERVICE_LIVE_TIME = 60 * 1000;
	
	/**
	 * Delay btw different two checking of locations service started
	 */
	public static final long THREAD_SLLEP_TIME = 50 * 1000;
	
	/**
	 * Set to true when configuration loaded on splash screen
	 */
	private boolean isConfigLoadedBySplash = false;
		
	/**
	 * Shared system service for getting Location service
	 */
	protected static LocationManager locationManager;
		
	/**
	 * Service for getting location (geo coordinates)
	 */
	protected static BackgroundLocationService mainService;
	
	/**
	 * Service that wakes up all app post/get data functionality
	 */
	protected static ComponentName wakeUpService;
	
	/**
	 * Handler for scheduling a synchronous task
	 */
	protected Handler handler = new Handler();
		
	/**
	 * Delay before next location service starts
	 */
	private long nextStartServiceTime;
	
	/**
	 * Min update time for logic
	 */
	private long minUpdateTime;
	/**
	 * Thread running locationRunnable; pingUpdateThread starts a new one only while this or
	 * locationRunnable is null.
	 */
	protected Thread backgroundLocationThread;
	
	/**
	 * Runnable for updating geo-coordinates
	 */
	protected LocationTerminatableRunnable locationRunnable;

	/**
	 * Flag set through startLoadingData and stopLoadingData, which also toggle the current
	 * activity's loading indication.
	 */
	private boolean loadingData = false;
	
	/**
	 * Created lazily by startCellsService and reused on later calls.
	 */
	private CellsTimerService cellsService;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The application must be registered before initIntervals and startWakeUpService, which go
		// through ContextHolder.
		ContextHolder.getInstance().setApplication(this);
		ContextHolder.getInstance().setContext(this);
		// Both interval fields stay zero until this runs, so every later timing decision depends
		// on it.
		initIntervals(ContextHolder.getInstance().getLocationUpdateLevel());
		String androidDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		ContextHolder.getInstance().setDeviceID(androidDeviceId);

		// Any uncaught exception on any thread prints its stack trace and then kills the whole
		// process.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			
			@Override
			public void uncaughtException(final Thread thread, final Throwable ex) {
				ex.printStackTrace();
				Writer output = new StringWriter();
				PrintWriter printWriter = new PrintWriter(output);
				ex.printStackTrace(printWriter);
				
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		
		//init services
		if(!isMyServiceRunning()){
			// Skipped when the service already appears in the running-services list, so a process
			// restart does not start it twice.
			ContextHolder.getInstance().getApplication().startWakeUpService();
		}
	}
	
	/**
	 * Initialize multipliers and intervals
	 * @param level
	 */
	public void initIntervals(int level) {
		// Values are milliseconds compared against Date differences; level 0 gives 1920000 (32
		// min) between provider starts and 10500000 (175 min) minimum record interval. Each higher
		// level halves the start delay and subtracts 2100000 from the record interval. Any level
		// above 2, or a negative one, uses the fastest pair, 240000 and 4200000.
		if (level == 0) {		
			nextStartServiceTime = 1920000L;
			minUpdateTime = 10500000L;
		} else if (level == 1) {
			nextStartServiceTime = 960000L;
			minUpdateTime = 8400000L;
		} else if (level == 2) {
			nextStartServiceTime = 480000L;
			minUpdateTime = 6300000L;		
		} else {	
			nextStartServiceTime = 240000L;
			minUpdateTime = 4200000L;
		}
	}
	
	/**
	 * Starts service that wakes up application periodically and checks if
	 * some data should be posted
	 */
	public void startWakeUpService() {
		// The returned component is cached in a static, so after the first call this does nothing
		// for the rest of the process.
		if(wakeUpService == null) {
			wakeUpService = startService(new Intent(this, BackgroundWakeUpService.class));
		}		
	}
	
	/**
	 * Checks if service is done already
	 * @return
	 */
	private boolean isMyServiceRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    // A match is made on the full class name of BackgroundWakeUpService only.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (BackgroundWakeUpService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
			
	
	public void startLoadingData() {
		setLoadingData(true);
		BaseActivity current = ContextHolder.getInstance().getCurrentActivity();
		if(current != null) {
			current.startLoadDataIndication();
		}
	}
	
	public void stopLoadingData() {
		setLoadingData(false);
		BaseActivity current = ContextHolder.getInstance().getCurrentActivity();
		if(current != null) {
			current.stopLoadDataIndication();
		}
	}
	
	@Override
	public void handleEvent(DataEvent event) {
		// Only token post and put replies are handled; postTokenToServer registers for the post.
		if(event.getType() == DataEvent.TYPE_POST_TOKEN
				|| event.getType() == DataEvent.TYPE_PUT_TOKEN) {
			if(event.getData() instanceof JSONObject) {
				JSONObject recievedData = (JSONObject) event.getData();
				try {
					// A reply with success true must contain a lightningStatus object with color,
					// heading and message. A missing key throws JSONException, which is caught
					// below after any earlier setters have already run.
					if ((recievedData.has("success") && recievedData.getBoolean("success"))) {
						WInfoDataStorage storageManager = WInfoDataStorage.getInstance();
						JSONObject lStatusObject = recievedData.getJSONObject("lightningStatus");
						
						storageManager.setColor(lStatusObject.getString("color"));
						storageManager.setHeaderText(lStatusObject.getString("heading"));
						storageManager.setHeaderMessage(lStatusObject.getString("message"));

						// Both the current activity and the context, when it implements
						// IHeaderListener, are refreshed so that either screen shows the new
						// status.
						if(ContextHolder.getInstance().getCurrentActivity() != null) {
							ContextHolder.getInstance().getCurrentActivity().setHeader();
						}
						if(ContextHolder.getInstance().getContext() instanceof IHeaderListener) {
							((IHeaderListener)ContextHolder.getInstance().getContext()).updateHeader();
						}
					} else if ((recievedData.has("success") && !recievedData.getBoolean("success"))) {
						// A failure reply is only reported while the splash screen is present;
						// otherwise it is ignored.
						if (ContextHolder.getInstance().getSplash() != null) {
							if(recievedData.has("errorMessage")) {
								if (ContextHolder.getInstance().getSplash() != null) {
									ContextHolder.getInstance().getSplash().showCommonError(recievedData.getString("errorMessage"));								
								} else if(ContextHolder.getInstance().getContext() instanceof IHeaderListener) {
									((IHeaderListener)ContextHolder.getInstance().getContext()).updateHeader();
								}
							//No <errorMessage> tag format
							} else {
								if (ContextHolder.getInstance().getSplash() != null) {
									ContextHolder.getInstance().getSplash().showCommonError("Unexpected Error");								
								} else if(ContextHolder.getInstance().getContext() instanceof IHeaderListener) {
									((IHeaderListener)ContextHolder.getInstance().getContext()).updateHeader();
								}
							}
						}
					} else {
						// A reply without a success key counts as unexpected and is shown on the
						// splash, or just refreshes the header.
						if (ContextHolder.getInstance().getSplash() != null) {
							ContextHolder.getInstance().getSplash().showCommonError("Unexpected response: " + event.getData());
						} else if(ContextHolder.getInstance().getContext() instanceof IHeaderListener) {
							((IHeaderListener)ContextHolder.getInstance().getContext()).updateHeader();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (ContextHolder.getInstance().getSplash() != null) {
				ContextHolder.getInstance().getSplash().showCommonError("Unexpected response: " + event.getData());
			}
		}
	}
	
	@Override
	public void invalidate() {
		//do nothing
	}

	/**
	 * Starts timer that will detect changed in cell ID
	 */
	public void startCellsService() {
		// The timer is reused across calls, and start is skipped while it already runs.
		if(cellsService == null) {
			cellsService = new CellsTimerService();
		}
		if(!cellsService.isRunning()) {
			cellsService.start();
		}
	}
	
	public void stopCellsService() {
		if(cellsService != null) {
			cellsService.stop();
		}
	}
	
	/**
	 * method will be started once for starting geolocation service (in thread via handler)
	 * @param provider
	 */
	public void startUpdateService(String provider) {
		//get registered location manager
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        
        Location lastKnownLocation = null;
        try {
        	// A SecurityException, when location permission is missing, is swallowed and leaves
        	// this null, so no cached fix is stored.
        	lastKnownLocation = locationManager.getLastKnownLocation(provider);
        } catch (SecurityException se) {
        }
        mainService = new BackgroundLocationService();

        // The cached fix is stored only when it is newer than the saved timestamp, which keeps an
        // older provider fix from replacing a fresher one.
        if(lastKnownLocation != null && lastKnownLocation.getTime() > ContextHolder.getInstance().getSavedLocationTime()) {
        	
        	ContextHolder.getInstance().setSavedLocationTime(lastKnownLocation.getTime());
        	ContextHolder.getInstance().setLastLocation(lastKnownLocation);
        	
			WInfoDataStorage.getInstance().setCurrentLocation(lastKnownLocation);
        }

        // The handler field is created when the Application is constructed, on the main thread, so
        // posted work runs on the main looper.
        if(handler == null) {
        	handler = new Handler();
        }
        
		//handler provides ability to call asynch command from sync thread
		handler.post(new Runnable() {
			
			@Override
			public void run() {
		        try {
					// This is posted to the handler because requestLocationUpdates with a listener
					// needs a Looper thread, and the caller is the plain background thread.
					locationManager.requestLocationUpdates(
							provider,
							BackgroundLocationService.MIN_TIME, BackgroundLocationService.MIN_DISTANCE, mainService);

		        } catch (SecurityException se) {
		        } catch (Throwable e) {
		            e.printStackTrace();
				}
			}
		}); 
	}
	
	/**
	 * Stops location updates of the geolocation service
	 */
	public void stopUpdateService() {		
		if(locationManager != null && mainService != null) {
			try {
				locationManager.removeUpdates(mainService);
			} catch (SecurityException se) {
			}
			// Clearing both statics makes a repeated stop a no-op, and startUpdateService
			// recreates them on its next call.
			locationManager = null;
			mainService = null;
		}
	}

	public void pingUpdateThread() {
		// Only the fields are checked, not whether the thread is still alive.
		if(backgroundLocationThread == null ||
				locationRunnable == null) {
			startLocationUpdateThread();
		}		
	}
	
	/**
	 * Starts thread that updates current geo-location
	 */
	public void startLocationUpdateThread() {
		locationRunnable = new LocationTerminatableRunnable() {
			
			@Override
			public void run() {
				try {
					List<String> providersList = new ArrayList<String>();
					// The loop starts at index 0, so the network provider is always tried first.
					providersList.add(LocationManager.NETWORK_PROVIDER); //should be a first element
					providersList.add(LocationManager.GPS_PROVIDER);
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) { //passive provider introduced in API 8
						providersList.add(LocationManager.PASSIVE_PROVIDER);	
					}					
					int providerIndex = 0;			
					// Starting from 0 makes the first difference exceed nextStartServiceTime, so
					// the first provider is started on the very first pass.
					long startServiceTime = 0L;
					boolean locationServiceStarted = false;
					while(isAllive()) {							
						long currentServiceTime = new Date().getTime();
						
						// Because of the 50 s sleep, a provider started at t=0 is stopped on the
						// pass near t=100 s, the first one past the 60 s live time. The next start
						// then waits nextStartServiceTime from that stop.
						if(!locationServiceStarted 
								&& currentServiceTime - startServiceTime > nextStartServiceTime) {
							startServiceTime = currentServiceTime;
							String currentProvider = providersList.get(providerIndex);
							startUpdateService(currentProvider);
							locationServiceStarted = true;
						}
						
						if(locationServiceStarted 
								&& currentServiceTime - startServiceTime > SERVICE_LIVE_TIME) {
							startServiceTime = currentServiceTime;
							locationServiceStarted = false;
							stopUpdateService();							
							
							// Index wraps to 0 after the last provider, giving network, GPS,
							// passive, network… on API levels above 7, or network, GPS… on older
							// ones.
							providerIndex++;
							if(providerIndex >= providersList.size()) {						
								providerIndex = 0;								
							}
						}
						
						tryPostLocation(false);						
						try {
							Thread.sleep(THREAD_SLLEP_TIME);
						} catch(InterruptedException ie) {
							ie.printStackTrace();
						}
					}
				} catch (Throwable e) {
					//restart problem thread
					startLocationUpdateThread();
				}
			}			
		};
		backgroundLocationThread = new Thread(locationRunnable);
		backgroundLocationThread.start();
	}
	
	/**
	 * Updates last updated location and date when the distance or time limit is exceeded
	 * 
	 * @param postForce forces the update without any extra checks 
	 */
	public void tryPostLocation(boolean postForce) {
		ContextHolder holder = ContextHolder.getInstance();
		//is not first starting of the updating
		if(holder.getLastUpdatedLocation() != null) { 
			Location loc = holder.getLastUpdatedLocation();
			long delta = 0l;
			// Stays true when no date was recorded yet, so the first call always records.
			boolean isLocalTimeHitted = true;
			if(holder.getLastUpdateLocationDate() != null) {
				Date lastUpdateLocationDate = holder.getLastUpdateLocationDate();
				delta = new Date().getTime() - lastUpdateLocationDate.getTime(); 
				// Example: with minUpdateTime 4200000 and 5000000 ms since the last record, delta
				// exceeds the limit and the location is recorded.
				isLocalTimeHitted = delta > minUpdateTime; 
			}
			if(loc.distanceTo(holder.getLastLocation()) > MIN_UPDATE_DISTANCE ||
					isLocalTimeHitted || postForce) {
				
				//set real last update location date and location
				holder.setLastUpdateLocationDate(new Date()); 
				holder.setLastUpdatedLocation(holder.getLastLocation());
			}
		} else { 
			long delta = 0l;
			boolean isLocalTimeHitted = true;
			if(holder.getLastUpdateLocationDate() != null) {
				Date lastUpdateLocationDate = holder.getLastUpdateLocationDate();
				delta = new Date().getTime() - lastUpdateLocationDate.getTime(); 
				isLocalTimeHitted = delta > minUpdateTime; 
			}
			if(isLocalTimeHitted || postForce) {
				
				//set real last update location date and location
				holder.setLastUpdateLocationDate(new Date()); 
				holder.setLastUpdatedLocation(holder.getLastLocation());
			}
		}		
	}
	
	/**
	 * Send device/push id for notification usage
	 * @param token
	 */
	public void postTokenToServer(String token) {
		// Nothing is sent until a current location exists, because lat and lon are required in the
		// request.
		if(WInfoDataStorage.getInstance().getCurrentLocation() != null) {
			//getting current application version
			PackageManager pManager = getPackageManager();
			PackageInfo packageInfo = null;
			// Stays empty when the package lookup fails, and is sent as appVersion anyway.
			String versionStr = "";
			try {
				packageInfo = pManager.getPackageInfo("de.ncga", PackageManager.GET_CONFIGURATIONS);
				versionStr = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
						
			AbstractJSONDataManager manager = new PostTokenDataManager();
			// The reply comes back as a TYPE_POST_TOKEN event in handleEvent.
			manager.addConsumer(this, DataEvent.TYPE_POST_TOKEN);
			JSONObject param = new JSONObject();
			try {
				param.put("deviceId", ContextHolder.getInstance().getDeviceID());
				param.put("pushId", token);
				param.put("language", ContextHolder.getInstance().isDeLocale() ? "de" : "en");
				param.put("platform", "android");
				param.put("platformVersion", android.os.Build.VERSION.RELEASE);
				param.put("app", "de.ncga");
				param.put("appVersion", versionStr);
				// Math.floor rounds down, so 52.5200079 becomes 52.520007, while a negative value
				// like -13.4049999 becomes -13.405, not -13.404999.
				param.put("lat", Math.floor(WInfoDataStorage.getInstance().getCurrentLocation().getLatitude() * 1000000d)/1000000d); //truncate to 6 decimals
				param.put("lon", Math.floor(WInfoDataStorage.getInstance().getCurrentLocation().getLongitude() * 1000000d)/1000000d); //truncate to 6 decimals
				param.put("foregroundOperation", ContextHolder.getInstance().isForegroundMode());
				param.put("locked", false);
				param.put("saveLocation", true);
				manager.setParams(param);
				// The response arrives asynchronously through handleEvent; errors go to
				// errorOccured, which only clears the loading state.
				manager.loadData();
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}		
	}
	
	abstract class LocationTerminatableRunnable implements Runnable {
		/**
		 * The loop in startLocationUpdateThread keeps running only while this flag is true;
		 * setAllive(false) ends it after its current sleep.
		 */
		boolean allive = true;

		public boolean isAllive() {
			return allive;
		}

		public void setAllive(boolean allive) {
			this.allive = allive;
		}		
	}

	@Override
	public void errorOccured(Throwable throwable) {
		stopLoadingData();		
	}

	public CellsTimerService getCellsService() {
		return cellsService;
	}

	public boolean isLoadingData() {
		return loadingData;
	}

	public void setLoadingData(boolean loadingData) {
		this.loadingData = loadingData;
	}

}

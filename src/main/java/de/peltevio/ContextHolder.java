/*
 * Process-wide singleton that holds in-memory app state (context, current and splash activities,
 * locations, device ID, foreground flag, activity-state maps) and wraps one private
 * SharedPreferences file for persisted settings. setApplication has to run before any
 * preference-backed method, because each of them starts from getApplication(). It also caches the
 * location mode, seeds the saved tips HTML from a raw resource, and parses three stored dates.
 * Other components, such as the cells poller and the location service, reach this state through
 * getInstance.
 */
package de.peltevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import de.peltevio.activity.BaseActivity;
import de.peltevio.activity.IMapActivity;
import de.peltevio.activity.SplashScreenActivity;
import de.peltevio.util.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class ContextHolder {

    /**
     * Keys into the PREFS_NAME preferences file; each is paired with a getter and setter below.
     */
    public static final String LAST_HEADER = "LAST_HEADER";
    public static final String LAST_HEADER_TEXT = "LAST_HEADER_TEXT";
    public static final String LAST_HEADER_SUBTEXT = "LAST_HEADER_SUBTEXT";
    public static final String COUNTRY = "COUNTRY";
    public static final String LOCATION_TIME = "LOCATION_TIME";

    public static final String TARGET_N = "TARGET_N";
    public static final String TARGET_S = "TARGET_S";
    public static final String TARGET_W = "TARGET_W";
    public static final String TARGET_E = "TARGET_E";

    public static final String TARGET_CENTER_LAT = "TARGET_CENTER_LAT";
    public static final String TARGET_CENTER_LON = "TARGET_CENTER_LON";
    public static final String TARGET_ZOOM = "TARGET_ZOOM";


    public static final String SELECTED_SOUND = "SELECTED_SOUND";
    public static final String VOLUME_LEVEL = "VOLUME_LEVEL";
    public static final String VOLUME_LEVEL_DISPLAY = "VOLUME_LEVEL_DISPLAY";
    public static final String LOCATION_MODE = "LOCATION_MODE";


    /**
     * Never assigned in this class, so getSelectedTime returns 0.
     */
    private int selectedTime = 0;
    //PROMO text store
    public static final String SAVED_PROMO_HTML = "SAVED_PROMO_HTML";
    public static final String SAVED_HTML = "SAVED_HTML";

    /**
     * Loaded in setApplication from SETTINGS_START and SETTINGS_END. Each stays null if its key is
     * absent or its text fails to parse.
     */
    public Date startDate;
    public Date endDate;


    /**
     * Parsed from SETTINGS_HOURS in setApplication, with the same null rules as the dates above.
     */
    public Date hoursDate;


    public static final String SETTINGS_HOURS = "SETTINGS_HOURS";
    public static final String SETTINGS_START = "SETTINGS_START";
    public static final String SETTINGS_END = "SETTINGS_END";


    public static final String PREFS_NAME = "DWetterPreferences";
    /**
     * Buffer size for reading the raw tips resource in setApplication.
     */
    public static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * Created lazily by the first getInstance call.
     */
    private static ContextHolder instance;
    private Context context;
    private BaseActivity activity;
    private SplashScreenActivity splash;
    private Location lastLocation = null;
    private Location lastUpdatedLocation = null;
    public Date lastUpdateLocationDate = null;


    private MainApplication application;

    /**
     * Cached copy of the LOCATION_MODE preference. It defaults to 3 and is refreshed only by
     * setApplication and setLocationUpdateLevel.
     */
    private int locationUpdateLevel;

    /**
     * Inserted into the cells request URL, so it must be set before polling starts.
     */
    private String deviceID;


    private boolean foregroundMode = false;

    /**
     * Each value is true while the activity under that key is up or not yet destroyed. The isHave
     * methods below scan these maps.
     */
    Map<String, Boolean> activitiesUp = new HashMap<String, Boolean>();
    Map<String, Boolean> activitiesNotDestroyed = new HashMap<String, Boolean>();

    private ContextHolder() {
    }

    /**
     * Synchronized so two threads calling this first cannot each create an instance.
     */
    public static synchronized ContextHolder getInstance() {
        if (instance == null) {
            instance = new ContextHolder();
        }
        return instance;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Blocks copying so only the one instance exists.
        throw new CloneNotSupportedException("Singleton");
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context pContext) {
        this.context = pContext;
    }

    public BaseActivity getCurrentActivity() {
        return activity;
    }

    public void setCurrentActivity(BaseActivity activity) {
        this.activity = activity;
    }


    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
    }


    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public MainApplication getApplication() {
        return application;
    }

    /**
     * The field is assigned first because every following step reads preferences through
     * getApplication().
     */
    public void setApplication(MainApplication application) {
        this.application = application;
        // Restore preferences
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        locationUpdateLevel = settings.getInt(LOCATION_MODE, 3);

        // The resource is read only when no SAVED_HTML value is stored yet. readLine drops line
        // terminators, so the lines are joined with no breaks between them.
        if (getSavedHtml() == null) {
            //read in app static text in tipps
            InputStream inputStream = application.getResources().openRawResource(R.raw.in_app_tipps);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), DEFAULT_BUFFER_SIZE);
            StringBuilder sb = new StringBuilder();

            String line = null;
            String text = null;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                // If reading fails, text stays null. Storing null then leaves SAVED_HTML unset, so
                // the next setApplication call tries the resource again.
                text = sb.toString();
            } catch (IOException e) {
                Log.e("ContextHolder", "IOException caught: " + e.getMessage());
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("ContextHolder", "IOException caught: " + e.getMessage());
                }

            }
            setSavedHtml(text);
        }

        String date = settings.getString(SETTINGS_HOURS, null);
        // The pattern has no zone field, so the text is read in the device's default time zone. A
        // parse failure leaves the target date unchanged.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        if (date != null) {
            try {
                hoursDate = df.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        date = settings.getString(SETTINGS_START, null);
        if (date != null) {
            try {
                startDate = df.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        date = settings.getString(SETTINGS_END, null);
        if (date != null) {
            try {
                endDate = df.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when the device has no active network, which the check below treats as not
        // connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only while the active network is connected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected;
    }


    /**
     * True as soon as any COUNTRY string is stored; its content is not checked.
     */
    public boolean isCountrySelected() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String countryJson = settings.getString(COUNTRY, null);
        return countryJson != null;
    }


    /**
     * Called after each cell response. It does nothing unless the current activity implements
     * IMapActivity.
     */
    public void updateCells() {
        if (getCurrentActivity() instanceof IMapActivity) {
            ((IMapActivity) getCurrentActivity()).updateMarkers();
        }
    }


    public SplashScreenActivity getSplash() {
        return splash;
    }

    public void setSplash(SplashScreenActivity splash) {
        this.splash = splash;
    }

    public int getSelectedTime() {
        return selectedTime;
    }

    /**
     * Midpoint of the constant north and south bounds, parsed from strings. For example, bounds of
     * 55 and 47 give 51.0. A non-numeric constant throws NumberFormatException.
     */
    public Float getCurrentCenterLat() {

        Float northLat = Float.valueOf(Constants.NORTH_LAT);
        Float southLat = Float.valueOf(Constants.SOUTH_LAT);
        return (northLat + southLat) / 2;
    }

    /**
     * Same midpoint rule for the west and east bounds.
     */
    public Float getCurrentCenterLon() {

        Float westLon = Float.valueOf(Constants.WEST_LON);
        Float eastLon = Float.valueOf(Constants.EAST_LON);
        return (westLon + eastLon) / 2;
    }


    /**
     * commit writes synchronously, and its boolean result is not checked.
     */
    public void setSavedHtml(String html) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVED_HTML, html);
        // Commit the edits!
        editor.commit();
    }

    public String getSavedHtml() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(SAVED_HTML, null);
    }

    public void setSavedPromoHtml(String html) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVED_PROMO_HTML, html);
        // Commit the edits!
        editor.commit();
    }

    public String getSavedPromoHtml() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(SAVED_PROMO_HTML, null);
    }

    public Map<String, Boolean> getActivitiesUp() {
        return activitiesUp;
    }

    public Map<String, Boolean> getActivitiesNotDestroyed() {
        return activitiesNotDestroyed;
    }

    /**
     * True if any entry is true, and false for an empty map. Every entry is visited, and a null
     * value would throw NullPointerException when it is unboxed.
     */
    public boolean isHaveUpActivity() {
        boolean retValue = false;
        Iterator it = activitiesUp.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> pairs = (Map.Entry) it.next();
            if (pairs.getValue()) {
                retValue = true;
            }
        }
        return retValue;
    }

    /**
     * Same rule as isHaveUpActivity, applied to the not-destroyed map.
     */
    public boolean isHaveNotDestroyedActivity() {
        boolean retValue = false;

        Iterator it = activitiesNotDestroyed.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> pairs = (Map.Entry) it.next();
            if (pairs.getValue()) {
                retValue = true;
            }
        }
        return retValue;
    }


    // save last color
    public void saveColor(String value) {
        // Stored under LAST_HEADER and read back by getSavedColor.
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(LAST_HEADER, value);
        editor.commit();
    }

    public void saveHeaderText(String value) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LAST_HEADER_TEXT, value);
        editor.commit();
    }

    public void saveHeaderSubText(String value) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LAST_HEADER_SUBTEXT, value);
        editor.commit();
    }


    /**
     * This and the two header getters below return null until the matching save method has run.
     */
    public String getSavedColor() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(LAST_HEADER, null);
    }

    public String getSavedLastHeaderText() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(LAST_HEADER_TEXT, null);
    }

    public String getSavedLastHeaderSubText() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(LAST_HEADER_SUBTEXT, null);
    }

    public Location getLastUpdatedLocation() {
        return lastUpdatedLocation;
    }

    public void setLastUpdatedLocation(Location lastUpdatedLocation) {
        this.lastUpdatedLocation = lastUpdatedLocation;
    }

    public Date getLastUpdateLocationDate() {
        return lastUpdateLocationDate;
    }

    public void setLastUpdateLocationDate(Date lastUpdateLocationDate) {
        this.lastUpdateLocationDate = lastUpdateLocationDate;
    }


    /**
     * All four bounds are written in one commit, so they are saved together. The getTarget getters
     * fall back to "0" for any bound that is missing.
     */
    public void setTargetRect(String north, String south, String west, String east) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TARGET_N, north);
        editor.putString(TARGET_S, south);
        editor.putString(TARGET_W, west);
        editor.putString(TARGET_E, east);
        editor.commit();
    }

    public String getTargetN() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(TARGET_N, "0");
    }

    /**
     * Returns 0 when no time has been saved. The unit is whatever the caller passed to
     * setSavedLocationTime.
     */
    public long getSavedLocationTime() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(LOCATION_TIME, 0);
    }

    public void setSavedLocationTime(long loc_time) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(LOCATION_TIME, loc_time);
        editor.commit();
    }

    public String getTargetS() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(TARGET_S, "0");
    }

    public String getTargetW() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(TARGET_W, "0");
    }


    public String getTargetE() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(TARGET_E, "0");
    }

    /**
     * The doubles are saved as strings. getTargetCenterLat and getTargetCenterLon parse them back
     * as float, which loses precision, and return 0 if nothing is stored.
     */
    public void setTargetCenter(LatLng center) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TARGET_CENTER_LAT, String.valueOf(center.latitude));
        editor.putString(TARGET_CENTER_LON, String.valueOf(center.longitude));
        editor.commit();
    }

    public float getTargetCenterLat() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return Float.parseFloat(settings.getString(TARGET_CENTER_LAT, "0"));
    }

    public float getTargetCenterLon() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return Float.parseFloat(settings.getString(TARGET_CENTER_LON, "0"));
    }

    public void setTargetZoom(float zoom) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(TARGET_ZOOM, zoom);
        editor.commit();
    }

    /**
     * Falls back to zoom 9 when no zoom has been saved.
     */
    public float getTargetZoom() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(TARGET_ZOOM, 9);
    }


    /**
     * The sound defaults to 1, the volume level to 2 and the display volume to 50 until each is
     * set.
     */
    public int getSelectedSound() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(SELECTED_SOUND, 1);
    }

    public void setSelectedSound(int selectedSound) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SELECTED_SOUND, selectedSound);
        editor.commit();
    }


    public int getVolumeLevel() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(VOLUME_LEVEL, 2);

    }

    public void setVolumeLevel(int level) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(VOLUME_LEVEL, level);
        editor.commit();
    }


    public int getVolumeLevelDisplay() {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(VOLUME_LEVEL_DISPLAY, 50);
    }

    public void setVolumeLevelDisplay(int level) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(VOLUME_LEVEL_DISPLAY, level);
        editor.commit();
    }


    /**
     * Reads the default locale on every call, so a locale change is picked up at once. The
     * language code is compared without regard to case.
     */
    public boolean isDeLocale() {
        return "de".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    /**
     * Kept only in memory and reset to false whenever the singleton is created again.
     */
    public boolean isForegroundMode() {
        return foregroundMode;
    }

    public void setForegroundMode(boolean foregroundMode) {
        this.foregroundMode = foregroundMode;
    }

    /**
     * Returns the cached value without reading preferences again.
     */
    public int getLocationUpdateLevel() {
        return locationUpdateLevel;
    }

    /**
     * Persists the level first, then updates the cache, so getLocationUpdateLevel matches what a
     * later setApplication would load.
     */
    public void setLocationUpdateLevel(int locationUpdateLevel) {
        SharedPreferences settings = getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(LOCATION_MODE, locationUpdateLevel);
        editor.commit();
        this.locationUpdateLevel = locationUpdateLevel;
    }
}

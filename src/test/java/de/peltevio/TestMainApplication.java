package de.peltevio;

import android.provider.Settings;

/**
 * The application as Robolectric's host starts it (Robolectric picks a "Test" + name class in the
 * application's package): the device's ANDROID_ID, which Robolectric leaves unset, is given first,
 * as a real device has one.
 */
public class TestMainApplication extends MainApplication {

	public static final String DEVICE_ID = "9774d56d682e549c";

	@Override
	public void onCreate() {
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
		super.onCreate();
	}
}

package de.peltevio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that wakes up the application's data work each time it is started and stays started.
 */
public class BackgroundWakeUpService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ContextHolder.getInstance().getApplication().pingUpdateThread();
		return START_STICKY;
	}
}

/*
 * Singleton that logs a failure reported by a data task and shows it. Network IO failures open the
 * splash screen's no-connection error. Malformed URL, JSON and string-index failures show a common
 * error with the exception's message. Other exceptions become a short toast unless the task was
 * cancelled. The haveEx flag lets only the first network or parse error through until clearHaveEx
 * resets it.
 */
package de.peltevio.task;

import android.util.Log;
import android.widget.Toast;

import de.peltevio.ContextHolder;
import de.peltevio.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class ExceptionHandler {
	
	private boolean haveEx = false;
	
	private static ExceptionHandler instance;
	
	private ExceptionHandler(){
		
	}
	
	public static ExceptionHandler getInstance(){
		// Created lazily without synchronization, so it depends on being called from a single
		// thread; DataTask calls it from onProgressUpdate on the UI thread.
		if(instance == null) instance = new ExceptionHandler();
		return instance;
	}
	
	public void handle(boolean cancelled,boolean splash, Exception... values){
		if (values != null) {
			Throwable e = values[0];
			// Only values[0] is examined, and it is logged with its stack trace under the ex_handl
			// tag before any branch runs.
			Log.d("ex_handl", Log.getStackTraceString(e));
            // Subclasses of IOException land here, except MalformedURLException, which takes the
            // next branch.
            if ((e instanceof IOException && !(e instanceof MalformedURLException)) || e instanceof SocketTimeoutException || e instanceof UnknownHostException){
            	
            	// haveEx is set even when no splash is held, so later network or parse errors stay
            	// silent until clearHaveEx is called.
            	if (!cancelled && !haveEx) {
					haveEx = true;
					if (ContextHolder.getInstance().getSplash() != null) 
						ContextHolder.getInstance().getSplash().showNoDataConnectionError(ContextHolder.getInstance().getSplash().getString(R.string.noDataConnectionText));
				}
				
			} else if (e instanceof MalformedURLException || e instanceof JSONException || e instanceof StringIndexOutOfBoundsException) {
				if (!cancelled && !haveEx) {
					haveEx = true;
					if (ContextHolder.getInstance().getSplash() != null)
					ContextHolder.getInstance().getSplash().showCommonError(e.getLocalizedMessage());
				}
			} else if(e instanceof OutOfMemoryError){
				System.gc();
			} else if (!cancelled) {
				Toast.makeText(ContextHolder.getInstance().getContext(), values[0].toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Call this so that the next network or parse error is shown again.
	 */
	public void clearHaveEx(){
		haveEx = false;
	}
}

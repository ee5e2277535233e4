/*
 * Runs one DataOperation on a background thread and delivers its outcome on the UI thread.
 * doInBackground wraps the launch result and event type in a DataEvent. onPostExecute passes a
 * non-null event to the consumer and then calls manager.complete. Failures from launch are
 * published as progress, so onProgressUpdate reports them both to the consumer and to the
 * ExceptionHandler singleton.
 */
package de.peltevio.task;

import android.os.AsyncTask;

import de.peltevio.data.DataManager;

import java.io.IOException;

import org.json.JSONException;

/**
 * Utility to execute {@link DataOperation}-s.
 */
public class DataTask extends AsyncTask<DataOperation, Exception, DataEvent> {

	//=========================================================================================
	// Fields
	//=========================================================================================
	private DataConsumer consumer;
	private DataManager manager;

	//=========================================================================================
	// Constructor
	//=========================================================================================
	public DataTask(DataManager pManager, DataConsumer pConsumer) {
		consumer = pConsumer;
		manager = pManager;
	}

	//=========================================================================================
	// From AsyncTask
	//=========================================================================================
	@Override
	protected final void onPostExecute(DataEvent event) {
		if (event != null) {
			consumer.handleEvent(event);
		} 
		// Runs whether or not an event arrived, so a task whose launch failed is still reported
		// complete to the manager.
		manager.complete(this);
	}
	
	@Override
	protected final DataEvent doInBackground(DataOperation... params) {
		DataEvent result = null;
		if (params != null) {
			try {
				// Only params[0] is run; any further operations passed to execute are ignored.
				result = new DataEvent(params[0].launch(), params[0].getEventType());
			} catch (IOException e) {
				
				// Published rather than returned, so the exception reaches the UI thread through
				// onProgressUpdate while result stays null.
				publishProgress(e);
			} catch (IllegalStateException e) {
				
				publishProgress(e);
			} catch (JSONException e) {
				publishProgress(e);
			}
		}
		return result;
	}
	
	@Override
	protected final void onProgressUpdate(Exception... values) {
		super.onProgressUpdate(values);
		// The consumer hears about the error, and every error also goes to ExceptionHandler.
		Throwable e=null;
		if (values != null) e=values[0];
		consumer.errorOccured(e);
		ExceptionHandler.getInstance().handle(isCancelled(), true,values);
	}
}

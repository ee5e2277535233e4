/*
 * Runs one DataOperation in the background like DataTask, but reports only to its consumer. No
 * manager is told when it finishes, and errors bypass ExceptionHandler. A result is passed on only
 * if the task was not cancelled. An IOException, IllegalStateException or JSONException from
 * launch leaves the result null and reaches the consumer through onProgressUpdate.
 */
package de.peltevio.task;

import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;

/**
 * Utility to execute {@link DataOperation}-s.
 */
public class SingleDataTask extends AsyncTask<DataOperation, Exception, DataEvent> {

	//=========================================================================================
	// Fields
	//=========================================================================================
	private DataConsumer consumer;

	//=========================================================================================
	// Constructor
	//=========================================================================================
	public SingleDataTask(DataConsumer pConsumer) {
		
		consumer = pConsumer;
	}

	//=========================================================================================
	// From AsyncTask
	//=========================================================================================
	@Override
	protected final void onPostExecute(DataEvent event) {
		// A null event means launch failed, and the consumer has already received errorOccured for
		// it.
		if (event != null && !isCancelled()) {
			consumer.handleEvent(event);
		} 
	}
	
	@Override
	protected final DataEvent doInBackground(DataOperation... params) {
		DataEvent result = null;
		if (params != null) {
			try {
				// Only params[0] runs; its event type is read after launch returns.
				result = new DataEvent(params[0].launch(), params[0].getEventType());
			} catch (IOException e) {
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
		// Every consumer hears about the error; there is no ExceptionHandler handling here.
		Throwable e=null;
		// values[0] is the exception published from doInBackground; the guard passes null on when
		// no array came.
		if (values != null) e=values[0];
		consumer.errorOccured(e);
    }
}

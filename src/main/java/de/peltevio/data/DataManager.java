/*
 * Singleton that runs data requests in the background and tracks them so they can be cancelled.
 * Each public fetch method wraps an HttpClient call in a DataOperation that parses the response
 * and carries the caller's event type, then addTask runs it in a DataTask bound to the consumer.
 * complete drops a finished task and cancel stops and forgets all pending ones; both work on the
 * tasks list under the instance lock.
 */
package de.peltevio.data;

import de.peltevio.http.HttpClient;
import de.peltevio.task.DataConsumer;
import de.peltevio.task.DataOperation;
import de.peltevio.task.DataTask;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataManager {

	public static final String TAG = DataManager.class.getName();
	private static DataManager instance;
	
	/**
	 * List of all data tasks handled by this instance. 
	 * Responsible for canceling pending tasks.
	 */
	private ArrayList<DataTask> tasks;
	
	private DataManager (){
		tasks = new ArrayList<DataTask>();
	}
	
	/**
	 * @return singleton instance
	 */
	public static synchronized DataManager getInstance (){
		if (instance == null){
			instance = new DataManager();
		}
		return instance;
	}
	
	/**
	 * Cloning of instance is not allowed
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("Singleton");
	}

	/**
	 * Prepares a task and executes immediately
	 * 
	 * @param consumer
	 * @param task
	 */
	private synchronized void addTask (DataConsumer consumer, DataOperation task) {
		// A null operation is silently ignored.
		if (task != null) {
			// This method and complete share the instance lock, so a complete call from another
			// thread waits until dt has been added and the remove there then finds it.
			DataTask dt = new DataTask(this, consumer);
			dt.execute(task);
			tasks.add(dt);
		}
	}
	
	/**
	 * Cancels all pending tasks
	 */
	public synchronized void cancel (){
		// Counts down from the starting size while always taking index 0, so each task is removed
		// and cancelled once; with three tasks the loop runs three times and leaves the list
		// empty.
		for (int i = tasks.size(); i > 0 ; i--) {
			DataTask task = tasks.remove(0);
			task.cancel(true);
		}
	}
	
	/**
	 * Notification from executed task about completion. 
	 * Removes task from internal list.
	 * 
	 * @param completedTask that has been completed
	 */
	public synchronized void complete (DataTask completedTask){
		// Removing a task that cancel has already dropped does nothing.
		tasks.remove(completedTask);
	}
	
	public void addPreparedTask(DataConsumer consumer, DataOperation task) {
		addTask(consumer, task);
	}
	
	public void getDataFromJSONUrl(final AbstractJSONDataManager consumer, final int eventType, final JSONObject params) {
		DataOperation task = new DataOperation() {
			
			@Override
			public Object launch() throws IOException, JSONException {
				
				HttpClient client = HttpClient.getInstance();
				// The URL is read from the consumer when the task runs, not when it is queued.
				String url = consumer.getDataURL();
				
				String retStr;
				// params decides the verb: null sends GET, anything else is POSTed as JSON; the
				// body is then parsed as one JSONObject, and a parse error leaves launch as
				// JSONException.
				if (params == null) {
					retStr = client.get(url);
					
				} else {
					retStr = client.post(url, params);
				}
				JSONObject retValue = new JSONObject(retStr);
				return retValue;
			}
			
			@Override
			public int getEventType() {
				return eventType;
			}
		};
		addTask(consumer, task);
	}
	
	public void getDataFromJSONUrlPut(final AbstractJSONDataManager consumer, final int eventType, final JSONObject params) {

		DataOperation task = new DataOperation() {
			
			@Override
			public Object launch() throws IOException, JSONException {
				
				HttpClient client = HttpClient.getInstance();
				String url = consumer.getDataURL();
				String retStr;
				
				// As in getDataFromJSONUrl, null params fall back to GET; otherwise the object is
				// sent with PUT.
				if (params == null) {
					retStr = client.get(url);
					
				} else {
					
					retStr = client.put(url, params);
				}
				JSONObject retValue = new JSONObject(retStr);

				
				return retValue;
			}
			
			@Override
			public int getEventType() {
				return eventType;
			}
		};
		addTask(consumer, task);
	}
	
	public void getDataFromJSONArrayUrlGet(final AbstractJSONDataManager consumer, final int eventType, final JSONObject params) {
		
		DataOperation task = new DataOperation() {
			@Override
			public Object launch() throws IOException, JSONException {				
				
				HttpClient client = HttpClient.getInstance();
				String url = consumer.getDataURL();
				// Sends GET and expects the body to be a JSON array rather than an object.
				String retStr = client.get(url);
				
				JSONArray retValue = new JSONArray(retStr);
				
				return retValue;
			}
			
			@Override
			public int getEventType() {
				return eventType;
			}
		};
		addTask(consumer, task);
	}
	
	public void getDataFromJSONUrlDelete(final AbstractJSONDataManager consumer, final int eventType) {
		
		DataOperation task = new DataOperation() {
			@Override
			public Object launch() throws IOException, JSONException {				
				
				HttpClient client = HttpClient.getInstance();
				String url = consumer.getDataURL();
				// Sends DELETE with no body and expects a JSON object back.
				String retStr = client.delete(url);
				
				JSONObject retValue = new JSONObject(retStr);
					
				return retValue;
			}
			
			@Override
			public int getEventType() {
				return eventType;
			}
		};
		addTask(consumer, task);
	}
}

package de.peltevio.task;

import java.io.IOException;

import org.json.JSONException;

/**
 * Operation to make over data.
 */
public interface DataOperation {

	//=========================================================================================
	// Methods
	//=========================================================================================
	/**
	 * Gets type of event
	 */
	int getEventType();

	/**
	 * Launches websercice method.
	 * @return data got
	 * @throws IOException
	 */
	Object launch() throws IOException, JSONException;
}

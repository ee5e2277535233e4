package de.peltevio.task;

/**
 * Consumer of data events.
 */
public interface DataConsumer {

	
	void invalidate();
	
	/**
	 * Handles needed data event
	 */
	void handleEvent(DataEvent event);

	/**
	 * The tasks here call this for every error of an operation, and the throwable may be null.
	 */
	void errorOccured(Throwable event);
	
}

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
	 * The tasks here call this only for CellsTimerService consumers, and the throwable may be
	 * null.
	 */
	void errorOccured(Throwable event);
	
}

/*
 * Carries the outcome of one data operation to a DataConsumer. It holds the returned object, an
 * int type from the TYPE_ constants that names which operation produced it, and two flags: whether
 * the data changed and whether it is an error. DataTask and SingleDataTask build it from
 * DataOperation.launch's result and getEventType.
 */
package de.peltevio.task;

/**
 * Data event to need to handle by consumer.
 */
public class DataEvent {


	//=========================================================================================
	// Constants
	//=========================================================================================
	public static final int TYPE_POST_TOKEN = 1;
	public static final int TYPE_PUT_TOKEN = 2;
	public static final int TYPE_GET_CELL = 3;
	public static final int TYPE_POST_QUIET = 4;
	public static final int TYPE_PUT_QUIET = 5;
	public static final int TYPE_DELETE_TOKEN = 7;
	public static final int TYPE_POST_QUIET_PERIOD = 8;
	public static final int TYPE_DELETE_QUIET_HOURS = 9;
	public static final int TYPE_DELETE_QUIET_PERIOD = 10;
	public static final int TYPE_GET_COUNTRIES = 11;

	//=========================================================================================
	// Fields
	//=========================================================================================
	private Object data;
	/**
	 * Holds one of the TYPE_ constants by convention; the constructors accept any int without
	 * checking.
	 */
	private int type;
	private boolean dataChanged;
	private boolean error;


	//=========================================================================================
	// Constructor
	//=========================================================================================
	public DataEvent(Object pData, int pType) {
		data = pData;
		type = pType;
		// With the two-argument form, data always counts as changed and not as an error. For
		// example, new DataEvent(list, TYPE_GET_CELL) gives isDataChanged true and isError false.
		dataChanged = true;
		error = false;
	}
	
	/**
	 * Lets a caller mark data as unchanged; error keeps Java's default of false.
	 */
	public DataEvent(Object pData, int pType, boolean pDataChanged) {
		data = pData;
		type = pType;
		dataChanged = pDataChanged;
	}



	//=========================================================================================
	// Getters / Setters
	//=========================================================================================
	public final Object getData() {
		// Returns the stored reference itself, typed Object, so the caller must cast it.
		return data;
	}

	public final int getType() {
		return type;
	}

	public boolean isDataChanged() {
		return dataChanged;
	}

	public void setDataChanged(boolean pDataChanged) {
		dataChanged = pDataChanged;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}
}

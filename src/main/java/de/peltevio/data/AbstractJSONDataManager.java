/*
 * Base for managers that fetch one JSON resource: subclasses supply the URL, event type and
 * parameters, loadData hands them to DataManager, and incoming events go on to the consumers
 * registered for that type.
 */
package de.peltevio.data;

import de.peltevio.bo.IBOObject;
import de.peltevio.task.DataEvent;

import java.util.List;

import org.json.JSONObject;

public abstract class AbstractJSONDataManager extends ConsumerManager {
	
	public JSONObject params;
	
	public void loadData() {
		try {
			// Any exception raised while queueing is printed and swallowed, so the caller gets no
			// error signal.
			DataManager.getInstance().getDataFromJSONUrl(this, getEventType(), getParams());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleEvent(DataEvent event) {
		super.handleEvent(event);
	}
	
	public void invalidateDataObjects() {
	}
	
	public abstract String getDataURL();
	
	public abstract List<IBOObject> getObjectsList();

	public abstract int getEventType();
	
	public abstract JSONObject getParams();
	
	public void setParams(JSONObject params) {
		this.params = params;
	}
}

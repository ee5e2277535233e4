/*
 * Sends the parameters given through setParams to one fixed endpoint under TYPE_POST_TOKEN; while
 * params is null, DataManager sends a GET instead of a POST.
 */
package de.peltevio.data;

import de.peltevio.bo.IBOObject;
import de.peltevio.task.DataEvent;

import java.util.List;

import org.json.JSONObject;

public class PostTokenDataManager extends AbstractJSONDataManager{
		
	@Override
	public String getDataURL() {
		return "https://service.example/herakles/device";
	}
	
	@Override
	public int getEventType() {
		return DataEvent.TYPE_POST_TOKEN;
	}

	@Override
	public JSONObject getParams() {
		return this.params;
	}
	
	@Override
	public List<IBOObject> getObjectsList() {
		return null;
	}
}

// Stand-in for the EventCon SDK's event object (com.tencent.eventcon.events.EventBase): one
// reported event as JSON: the common fields of EventInfo, the event's own fields and the extras.
package com.tencent.eventcon.events;

import com.tencent.eventcon.core.EventInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class EventBase {

	private final JSONObject data = new JSONObject();
	private final JSONObject extras = new JSONObject();

	public EventBase(String type) {
		try {
			data.put("type", type);
			data.put("time", System.currentTimeMillis());
			data.put("info", EventInfo.getInstance().toJson());
			data.put("extras", extras);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, Object value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putExtras(Map<String, String> map) {
		try {
			for (Map.Entry<String, String> e : map.entrySet()) {
				extras.put(e.getKey(), e.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject getData() {
		return data;
	}
}

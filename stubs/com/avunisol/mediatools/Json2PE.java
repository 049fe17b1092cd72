// Stand-in for the media-group SDK (com.avunisol, the audio-video engine's group layer, not served): a plain local
// group of media users that lets the app's dating-room media code run; no native engine.
package com.avunisol.mediatools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the group's PE config: {"users":{"<userType>":["<pipeline>",..],..}}, the pipelines each
 * user type may build.
 */
public class Json2PE {
	private static final Map<String, List<String>> userPipelines = new HashMap<String, List<String>>();

	public static synchronized void load(String json) throws JSONException {
		JSONObject users = new JSONObject(json).getJSONObject("users");
		Map<String, List<String>> loaded = new HashMap<String, List<String>>();
		JSONArray names = users.names();
		for (int i = 0; names != null && i < names.length(); i++) {
			String type = names.getString(i);
			JSONArray pipelines = users.getJSONArray(type);
			List<String> list = new ArrayList<String>();
			for (int j = 0; j < pipelines.length(); j++) {
				list.add(pipelines.getString(j));
			}
			loaded.put(type, list);
		}
		userPipelines.clear();
		userPipelines.putAll(loaded);
	}

	/**
	 * The pipelines the user type may build, null for a type the config does not name.
	 */
	public static synchronized List<String> getPipelines(String userType) {
		return userPipelines.get(userType);
	}
}

// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine. Results come back on the main looper as the SDK would hand them.
package com.tencent.av.sdk;

import java.util.HashMap;

/**
 * The role parameters the app adds; a role can be changed to once it was added.
 */
public class AVCustomSpearEngineCtrl {
	private HashMap<String, String> roles = new HashMap<String, String>();
	private int scene;

	/**
	 * The scheme of role parameters in use.
	 */
	public int setScene(int scene) {
		this.scene = scene;
		return 0;
	}

	public int addParamByRole(String role, String param) {
		roles.put(role, param);
		return 0;
	}

	public boolean hasRole(String role) {
		return roles.containsKey(role);
	}
}

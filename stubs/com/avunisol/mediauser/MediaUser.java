// Stand-in for the media-group SDK (com.avunisol, the audio-video engine's group layer, not served): a plain local
// group of media users that lets the app's dating-room media code run; no native engine.
package com.avunisol.mediauser;

import com.avunisol.mediatools.Json2PE;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One member's media: the pipelines its type may build (from the loaded config) and the named
 * elements added to it. Commands go to the element of that name.
 */
public class MediaUser {
	/**
	 * An element of a user: started with the user, and told the commands sent to it.
	 */
	public interface Element {
		void start();

		void stop();

		void onCommand(String command, Object arg);
	}

	private final String uid;
	private final String userType;
	private final List<String> pipelines = new ArrayList<String>();
	private final Map<String, Element> elements = new LinkedHashMap<String, Element>();
	private boolean elementsCreated = false;
	private boolean started = false;

	public MediaUser(String uid, String userType) {
		this.uid = uid;
		this.userType = userType;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Action 1 builds the named pipeline (false when the user type may not have it), action 2
	 * creates the elements of the built pipelines (false before any pipeline).
	 */
	public boolean doAction(int action, String arg) {
		if (action == 1) {
			List<String> allowed = Json2PE.getPipelines(userType);
			if (allowed == null || !allowed.contains(arg)) {
				return false;
			}
			if (!pipelines.contains(arg)) {
				pipelines.add(arg);
			}
			return true;
		}
		if (action == 2) {
			elementsCreated = !pipelines.isEmpty();
			return elementsCreated;
		}
		return false;
	}

	public void addElement(String name, int type, Element element) {
		elements.put(name, element);
		if (started) {
			element.start();
		}
	}

	public boolean start() {
		started = true;
		for (Element element : elements.values()) {
			element.start();
		}
		return elementsCreated;
	}

	public void stop() {
		started = false;
		for (Element element : elements.values()) {
			element.stop();
		}
	}

	/**
	 * False when the user has no element of that name.
	 */
	public boolean sendCommand(String elementName, String command, Object arg) {
		Element element = elements.get(elementName);
		if (element == null) {
			return false;
		}
		element.onCommand(command, arg);
		return true;
	}
}

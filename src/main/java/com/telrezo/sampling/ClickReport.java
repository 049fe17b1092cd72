/*
 * Collects the data for a single click: a fixed sceneId, a clickType (-1 means unset), service
 * ids, motion-event strings, stack traces keyed by title, page states and a dev flag. copy fills
 * new collections with the same elements, so the copy stays the same when the original is later
 * reset or added to. reset clears everything except sceneId, and toString renders each section as
 * text.
 */
package com.telrezo.sampling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Packaging data related to the current event, to facilitate the analysis of the
 * packaging data risk, packaging content, see inside the specific field.
 */
public final class ClickReport implements Cloneable {
	private final int sceneId;
	/**
	 * -1 means no risk type has been assigned yet, and reset restores it.
	 */
	private int clickType = -1;
	private Set serviceIds = new HashSet();
	private List motionEvents = new ArrayList();
	/**
	 * Keys are titles, so a second trace stored under the same title replaces the first.
	 */
	private Map actionStacks = new HashMap();
	private Set pageStates = new HashSet();
	private boolean devMode = false;

	// 仅允许传入sceneId;
	public ClickReport(int sceneId) {
		this.sceneId = sceneId;
	}

	public final int getSceneId() {
		return sceneId;
	}

	public final void setClickType(int clickType) {
		this.clickType = clickType;
	}

	public final void addMotionEvent(String motionEven) {
		this.motionEvents.add(motionEven);
	}

	public final void putActionStack(String title, String state) {
		this.actionStacks.put(title, state);
	}

	public final void setServiceIds(Set ids) {
		// Stores the caller's set itself rather than a copy. A null argument makes a later copy,
		// reset or toString throw NullPointerException.
		this.serviceIds = ids;
	}

	public final void setDevMode(boolean devMode) {
		this.devMode = devMode;
	}

	public final int getClickType() {
		return this.clickType;
	}

	public final void setPageStates(Set states) {
		this.pageStates = states;
	}

	protected final ClickReport copy() {
		// Builds new HashSet, ArrayList and HashMap containers that hold the same element objects.
		// ClickStateListener takes this snapshot and then resets the original.
		ClickReport cr = new ClickReport(sceneId);
		cr.clickType = this.clickType;
		Iterator it = serviceIds.iterator();
		while (it.hasNext()) {
			cr.serviceIds.add(it.next());
		}
		it = this.motionEvents.iterator();
		while (it.hasNext()) {
			cr.motionEvents.add(it.next());
		}
		it = this.actionStacks.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Object value = this.actionStacks.get(key);
			cr.actionStacks.put(key, value);
		}
		it = this.pageStates.iterator();
		while (it.hasNext()) {
			cr.pageStates.add(it.next());
		}
		cr.devMode = this.devMode;
		return cr;
	}

	protected final Object clone() {
		// Delegates to copy instead of Object.clone, so CloneNotSupportedException cannot arise.
		return copy();
	}

	public final void reset() {
		// sceneId is final and survives a reset, so one report can be reused across clicks on the
		// same page.
		this.serviceIds.clear();
		this.actionStacks.clear();
		this.motionEvents.clear();
		this.pageStates.clear();
		this.devMode = false;
		this.clickType = -1;
	}

	/**
	 * Sets and maps print in hash order, while motion events keep the order in which they were
	 * added.
	 */
	public final String toString() {
		StringBuilder result = new StringBuilder();
		result.append("\n sceneId : " + sceneId + " \n");
		result.append("\n\n");
		result.append("\n clickType : " + clickType + " \n");
		result.append("\n\n");
		result.append("\n serviceId : \n");
		Iterator it = this.serviceIds.iterator();
		while (it.hasNext()) {
			result.append(it.next());
			result.append("\n");
		}
		result.append("\n\n");

		result.append("motionEvent : \n");
		it = this.motionEvents.iterator();
		while (it.hasNext()) {
			result.append(it.next());
			result.append("\n");
		}
		result.append("\n\n");

		result.append("actionStack : \n");
		it = this.actionStacks.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			result.append(key);
			result.append("\n");
			result.append(this.actionStacks.get(key));
			result.append("\n");
		}
		result.append("\n\n");

		result.append("ps : \n");
		it = this.pageStates.iterator();
		while (it.hasNext()) {
			result.append(it.next());
			result.append("\n");
		}
		result.append("\n\n");

		result.append("dev : " + devMode + " \n");
		return result.toString();
	}

}

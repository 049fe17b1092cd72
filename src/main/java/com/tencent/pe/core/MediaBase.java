package com.tencent.pe.core;

/**
 * Common base of users, pipelines and elements: a name, a type, a parent that events go up to,
 * and the values set on it.
 */
public class MediaBase {
	protected String virtualName;
	protected String elementType;
	protected MediaBase parent;
	protected MediaDictionary metaData = new MediaDictionary();

	public void setParent(MediaBase parent) {
		this.parent = parent;
	}

	public MediaBase getParent() {
		return parent;
	}

	public String getVirtualName() {
		return virtualName;
	}

	/**
	 * Keeps the values, so later queries for the same keys answer them.
	 */
	public boolean applyDictionary(MediaDictionary mediaDict) {
		if (mediaDict != null) {
			metaData.putAll(mediaDict);
		}
		return true;
	}

	/**
	 * The kept values for the keys asked for; keys never set are left out.
	 */
	public MediaDictionary queryDictionary(MediaArray keyList) {
		MediaDictionary result = new MediaDictionary();
		if (keyList != null) {
			for (String key : keyList) {
				if (metaData.containsKey(key)) {
					result.put(key, metaData.get(key));
				}
			}
		}
		return result;
	}

	public void dispatchEvent(int nEventId, MediaDictionary event) {
		postEvent(nEventId, event);
	}

	public void postEvent(int nEventId, Object event) {
		postEvent2(nEventId, event);
	}

	/**
	 * Events go up to the parent, up to the user and the room that observers listen on.
	 */
	protected void postEvent2(int nEventId, Object event) {
		if (parent != null) {
			parent.postEvent2(nEventId, event);
		}
	}
}

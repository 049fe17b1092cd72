package com.tencent.pe.core;

/**
 * One unit of media data passed from element to element: a type and the fields of the frame.
 */
public class MediaBuffer {
	private int type = 0;
	private MediaDictionary dictionary = new MediaDictionary();

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public MediaDictionary getDictionary() {
		return dictionary;
	}

	/** The same fields as getDictionary. */
	public MediaDictionary getMap() {
		return dictionary;
	}

	public Object get(String key) {
		return dictionary.get(key);
	}

	public void put(String key, Object value) {
		dictionary.put(key, value);
	}

	public void clear() {
		dictionary.clear();
	}
}

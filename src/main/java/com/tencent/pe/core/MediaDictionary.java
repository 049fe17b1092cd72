package com.tencent.pe.core;

import java.util.HashMap;

/**
 * Key/value settings and query results passed between rooms, users, pipelines and elements.
 */
public class MediaDictionary extends HashMap<String, Object> {

	public MediaDictionary() {
		super();
	}

	public MediaDictionary(String key, Object value) {
		super();
		put(key, value);
	}
}

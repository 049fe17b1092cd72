// Stand-in for the media SDK (com.tencent.mediasdk, outside part): the SDK's process-wide settings and
// figures, kept as strings by key.
package com.tencent.mediasdk.nowsdk.video;

import java.util.concurrent.ConcurrentHashMap;

public class SystemDictionary {
	private static final SystemDictionary INSTANCE = new SystemDictionary();
	private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();

	public static SystemDictionary instance() {
		return INSTANCE;
	}

	public void set(String key, Object value) {
		if (key == null) {
			return;
		}
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, String.valueOf(value));
		}
	}

	/**
	 * The value, or "0" when the key was never set (callers parse it as a number).
	 */
	public String load(String key) {
		String value = key != null ? values.get(key) : null;
		return value != null ? value : "0";
	}

	public long loadLong(String key, long defaultValue) {
		String value = key != null ? values.get(key) : null;
		if (value == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}

package com.telrezo.sampling;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU(Least Recently Used, least recently used) Caching class
 * 
 */
public final class LruMap extends LinkedHashMap implements Serializable {
	// the maximum number of entries allowed
	private final int maxSize;

	/**
	 * Access-ordered map (third argument true), so a get or put moves an entry to the end. The
	 * eldest entry is the least recently used.
	 */
	public LruMap(int maxSize) {
		super((int) Math.ceil(4.0) + 1, 0.75f, true);
		this.maxSize = maxSize;
	}

	/**
	 * override removeEldestEntry method
	 */
	protected final boolean removeEldestEntry(Map.Entry eldest) {
		// Called after each put; evicts one entry whenever the size goes over maxSize.
		if (this.size() > maxSize) {
			return true;
		}
		return false;

	}
}

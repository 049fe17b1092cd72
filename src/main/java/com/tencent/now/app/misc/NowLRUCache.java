/*
 * Bitmap memory cache that keeps the library's size-limited LRU eviction but normalises keys in
 * put and get; an empty or null key is refused, with put returning false and get returning null.
 */
package com.tencent.now.app.misc;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class NowLRUCache extends com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache {

	public NowLRUCache(int maxSize) {
		super(maxSize);
	}

	// the cache key ignores everything from the last '_' on
	@Override
	public boolean put(String key, Bitmap value) {
		boolean returnValue = false;
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		// For example "cover_200" and "cover_400" both map to "cover", so either lookup returns
		// whichever bitmap was stored last; a key without '_' is used unchanged.
		int index = key.lastIndexOf("_");
		if (index >= 0) {
			key = key.substring(0, key.lastIndexOf("_"));
			returnValue = super.put(key, value);
		} else {
			returnValue = super.put(key, value);
		}
		return returnValue;
	}

	@Override
	public Bitmap get(String key) {
		Bitmap returnValue = null;
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		int index = key.lastIndexOf("_");
		if (index >= 0) {
			key = key.substring(0, key.lastIndexOf("_"));
			returnValue = super.get(key);
		} else {
			returnValue = super.get(key);
		}
		return returnValue;
	}
	
	@Override
	public Bitmap remove(String key) {
		return super.remove(key);
	}

}

package com.tencent.now.app.misc;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class NowLRUCache extends com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache {

	public NowLRUCache(int maxSize) {
		super(maxSize);
	}

	// the cache key ignores everything from the last '_' on
	@Override
	public boolean a(String key, Bitmap value) {
		boolean returnValue = false;
		// An empty or null key is rejected before reaching the base cache.
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		// For example, "a.jpg_100x100" is stored and looked up as "a.jpg", so every suffix of one
		// base key shares a single entry. A key with no '_' is used unchanged.
		int index = key.lastIndexOf("_");
		if (index >= 0) {
			key = key.substring(0, key.lastIndexOf("_"));
			returnValue = super.a(key, value);
		} else {
			returnValue = super.a(key, value);
		}
		return returnValue;
	}

	@Override
	public Bitmap a(String key) {
		Bitmap returnValue = null;
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		int index = key.lastIndexOf("_");
		if (index >= 0) {
			key = key.substring(0, key.lastIndexOf("_"));
			returnValue = super.a(key);
		} else {
			returnValue = super.a(key);
		}
		return returnValue;
	}
	
	@Override
	public Bitmap b(String key) {
		return super.b(key);
	}

}

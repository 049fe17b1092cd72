/*
 * Abstract holder of an Android Context with a key-value store contract, reached through a static
 * instance that a subclass must assign before getInstance returns non-null.
 */
package com.tencent.hy.common.service;

import android.content.Context;

public abstract class ProtocolContext {
	protected static ProtocolContext instance = null;
	Context context;
	
	public static ProtocolContext getInstance() {
		return instance;
	}
	
	public ProtocolContext(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}
	
	public abstract Object get(String key);
	public abstract void set(String key, Object value);
}

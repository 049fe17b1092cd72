/*
 * Carries values from one extension to the next. Ints, longs, strings and booleans go into a
 * Bundle, while objects and callbacks go into a ConcurrentHashMap. Neither store exists until the
 * first put, which creates both through ensureInit, so every getter returns its default or null
 * before that. The put and putValue overloads pick a store by the argument's compile-time type:
 * put("n", 5) reaches the bundle, but put("n", Integer.valueOf(5)) takes the Object overload, so
 * getInt("n", 0) then returns 0.
 */
package com.tencent.component.core.extension;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 在多个业务功能处理间流转的数据抽象
 * 
 */
public final class ExtensionData
{
	/**
	 * Holds objects and callbacks; both share this one map, so an object and a callback under the
	 * same key replace each other.
	 */
	Map<String, Object> values;
	Bundle bundle;

	public void putInt(String key, int value)
	{
		ensureInit();
		bundle.putInt(key, value);
	}

	public void putLong(String key, long value)
	{
		ensureInit();
		bundle.putLong(key, value);
	}

	public void putString(String key, String value)
	{
		ensureInit();
		bundle.putString(key, value);
	}

	public void putBoolean(String key, boolean value)
	{
		ensureInit();
		bundle.putBoolean(key, value);
	}

	public void putObject(String key, Object value)
	{
		ensureInit();
		if (value == null)
		{
			// A null value removes the key instead of being stored, because ConcurrentHashMap
			// rejects null values.
			values.remove(key);
		}
		else
		{
			values.put(key, value);
		}
	}

	public void putCallback(String key, Callback value)
	{
		ensureInit();
		if (value == null)
		{
			values.remove(key);
		}
		else
		{
			values.put(key, value);
		}
	}

	/** The put forms store each value where its typed getter reads it. */
	public void put(String key, int value)
	{
		putInt(key, value);
	}

	public void put(String key, long value)
	{
		putLong(key, value);
	}

	public void put(String key, boolean value)
	{
		putBoolean(key, value);
	}

	public void put(String key, String value)
	{
		putString(key, value);
	}

	public void put(String key, Object value)
	{
		putObject(key, value);
	}

	public void putValue(String key, int value)
	{
		putInt(key, value);
	}

	public void putValue(String key, long value)
	{
		putLong(key, value);
	}

	public void putValue(String key, boolean value)
	{
		putBoolean(key, value);
	}

	public void putValue(String key, String value)
	{
		putString(key, value);
	}

	public void putValue(String key, Object value)
	{
		putObject(key, value);
	}

	public int getInt(String key, int defaultValue)
	{
		return bundle != null ? bundle.getInt(key, defaultValue) : defaultValue;
	}

	public long getLong(String key, long defaultValue)
	{
		return bundle != null ? bundle.getLong(key, defaultValue) : defaultValue;
	}

	public String getString(String key, String defaultValue)
	{
		return bundle != null ? bundle.getString(key, defaultValue) : defaultValue;
	}

	public Boolean getBoolean(String key, Boolean defaultValue)
	{
		// After the first put the Boolean default is unboxed for Bundle.getBoolean, so it must not
		// be null then; before that it is returned as given, null included.
		return bundle != null ? Boolean.valueOf(bundle.getBoolean(key, defaultValue)) : defaultValue;
	}

	public Object get(String key)
	{
		return values != null ? values.get(key) : null;
	}

	@SuppressWarnings("unchecked")
	public <T> T getObject(String key)
	{
		// The cast is unchecked here, so a wrong type only fails where the caller assigns the
		// result.
		return (T) get(key);
	}

	public Callback getCallback(String key)
	{
		// Throws ClassCastException if the key holds an object that is not a Callback.
		return values != null ? (Callback) values.get(key) : null;
	}

	/**
	 * Synchronized so that two threads making their first put at once still share a single map and
	 * a single bundle.
	 */
	synchronized void ensureInit()
	{
		if (values == null)
		{
			values = new ConcurrentHashMap<>();
		}

		if (bundle == null)
		{
			bundle = new Bundle();
		}
	}
}

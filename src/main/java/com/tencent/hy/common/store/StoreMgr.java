/*
 * Static wrappers that persist small values by key through StorageCenter, one save and get pair
 * per type, plus object storage as JSON through Gson. saveObject serializes only when the object's
 * runtime class name equals the given class. getObject parses the stored string back and returns
 * null when nothing usable is found. Failures in both object methods are printed rather than
 * thrown.
 */
package com.tencent.hy.common.store;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.component.core.storage.StorageCenter;

import java.util.Set;

/**
 * 类名：StoreMgr
 * 功能：完成小型数据的本地缓存工作。
 */
@Deprecated
public class StoreMgr {
	
	/**
	 * 保存int类型的数据
	 */
	public static void saveInt(String key,int value){
		StorageCenter.putInt(key, value);
	}

	/**
	 * 保存long类型数据
	 */
	public static void saveLong(String key,long value){
		StorageCenter.putLong(key, value);
	}
	
	/**
	 * 保存String类型数据
	 */
	public static void saveString(String key,String value){
		StorageCenter.putString(key, value);
	}
	
	public static void saveStringSet(String key,Set<String> set){
		StorageCenter.putStringSet(key, set);
	}
	
	public static Set<String> getStringSet(String key,Set<String> value){
		return StorageCenter.getStringSet(key, value);
	}
	/**
	 * 保存Boolean类型数据
	 */
	public static void saveBoolean(String key,Boolean value){
		// Unboxing means a null Boolean throws NullPointerException here, and the same holds for
		// defaultValue in getBoolean.
		StorageCenter.putBoolean(key, value.booleanValue());
	}
	
	/**
	 * 读取int类型的数据，如果读取失败就使用defaultValue值
	 */
	public static int getInt(String key,int defaultValue){
		return StorageCenter.getInt(key, defaultValue) ;
	}
	
	/**
	 * 读取long类型的数据，如果读取失败就使用defaultValue值
	 */
	public static long getLong(String key,long defaultValue){
		return StorageCenter.getLong(key, defaultValue);
	}
	
	/**
	 * 读取string类型的数值，如果读取失败就使用defaultValue值
	 */
	public static String getString(String key,String defaultValue){
		return StorageCenter.getString(key, defaultValue);
	}
	
	/**
	 * 获得Boolean类型的数据，如果读取失败就使用defaultValue值
	 */
	public static boolean getBoolean(String key,Boolean defaultValue){
		return StorageCenter.getBoolean(key, defaultValue.booleanValue());
	}
		
	/**
	 * 保存byte[]数组
	 */
	public static void saveBytes(String key,byte[] value){
		StorageCenter.putBytes(key, value);
	}
	
	/**
	 * 删除指定数据
	 */
	public static void remove(String key){
		StorageCenter.remove(key);
	}
	
	/**
	 * 保存一个object 
	 */
	public static void saveObject(String key, Object obj,Class clazz){
		try{
			if (obj == null || clazz == null){
				throw new IllegalArgumentException("obj&clazz can't be null!!!!");
			}
			// The class names must match exactly, so an ArrayList passed with List.class is
			// rejected and not saved.
			if (obj.getClass().getName().equals(clazz.getName())) {
				Gson gson = new Gson();
				StorageCenter.putString(key, gson.toJson(obj));
			} else {
				throw new IllegalArgumentException("different type!!!");
			}
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Nullable
	public static <T> T getObject(String key, Class<T> clazz) {
		T result = null;
		// A missing key reads back as the empty default, which is treated like no value, so null
		// is returned.
		String str = StorageCenter.getString(key, "");
		if (!str.equals("")) {
			Gson gson = new Gson();
			try {
				result = gson.fromJson(str, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}

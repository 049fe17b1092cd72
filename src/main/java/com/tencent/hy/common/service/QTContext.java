/*
 * Builds the process-wide context once: init creates the single instance, then initialize sets up
 * a synchronized map cache, registers a network sensor and prepares a storage directory. The
 * directory manager is cached under the key "dir". Callers must call init before getInstance
 * returns anything but null, and get and set then share the same map.
 */
package com.tencent.hy.common.service;

import android.content.Context;

import com.tencent.hy.common.utils.QTDirectoryContext;
import com.tencent.hy.common.utils.QtNetworkSensor;
import com.tencent.qt.framework.fs.DirectoryManager;
import com.tencent.qt.framework.network.Network;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QTContext extends ProtocolContext {
	private Map<String, Object> cache;
	
	private DirectoryManager directoryManager;
		
	public static boolean init(Context context) {
		if (instance == null) {
			instance = new QTContext(context);
			return (((QTContext) instance).initialize());
		}
		
		return true;		
	}
	
	private QTContext(Context context) {
		super(context);
	}
	
	private boolean initialize() {
		cache = Collections.synchronizedMap(new HashMap<String, Object>());
		
    	Network.getInstance().registerNetworkSensor(
    			new QtNetworkSensor(getContext()));
    	
    	String dirName = "Tencent" + File.separator + "now";
		directoryManager = new DirectoryManager(new QTDirectoryContext(getContext(), dirName));
		// The buildAndClean result becomes init's return value, but the manager is cached even
		// when it returns false.
		boolean ansDir = directoryManager.buildAndClean();
		set("dir", directoryManager);

		return ansDir;
	}
	
	@Override
	public void set(String key, Object value) {
		if (value != null)
			cache.put(key, value);
		else
			cache.remove(key);
	}

	@Override
	public Object get(String key) {
		return cache.get(key);
	}
}

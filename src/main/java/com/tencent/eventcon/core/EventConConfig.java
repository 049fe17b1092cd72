/*
 * Static holder for the application context and the local log directory. init fills them from the
 * caller's IEventConConfig and also pushes the app id, user id, version and build id into
 * EventInfo.
 */
package com.tencent.eventcon.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * EventCon可配置的属性值
 * 
 * 
 */


public class EventConConfig {
	// Application Context
	private static Context appContext;
	// 默认包名
	private static String packageName = "unknown";
	// 默认存储地址
	private static String storageDir = Environment
			.getExternalStorageDirectory() + File.separator + EventCon.TAG;

	private EventConConfig() {

	}

	/**
	 * 初始化EventCon的配置
	 * 
	 * @param context
	 * @param config
	 */
	public static void init(Context context, IEventConConfig config) {
		if (context == null || config == null || config.getAppId() == null) {
			throw new RuntimeException("EventCon init初始化参数错误！");
		}

		// EventInfo's field initializers read this context, so it is assigned before
		// EventInfo.getInstance is called below.
		appContext = context;
		packageName = context.getPackageName();
		if (config.getStorageDir() != null) {
			storageDir = config.getStorageDir();
		}
		EventInfo.getInstance().setConfig(config.getAppId(), config.getUserId(),
				config.getVersion(), config.getBuildId());
	}

	/**
	 * App Context
	 * 
	 * @return
	 */
	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * 日志保存的本地文件地址
	 * 
	 * @return 存储目录/包名
	 */
	public static String getLogDir() {
		// For example, storage dir /sdcard/EventCon and package com.example.app give
		// /sdcard/EventCon/com.example.app.
		return storageDir + File.separator + packageName;
	}
}

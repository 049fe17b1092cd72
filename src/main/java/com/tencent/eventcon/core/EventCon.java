/*
 * Public entry point: a singleton that must be initialized with an Application context, then
 * started, before report accepts events. init stores the configuration and sets up EventLogger
 * once external-storage write permission is granted, retrying each minute on the main thread until
 * it is. start launches an EventThread and, in the main process, the report timer. report tags
 * each event with the extras and posts it to that thread as message 1003 (buffered) or 1004
 * (immediate).
 */
package com.tencent.eventcon.core;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.eventcon.log.EventLogger;
import com.tencent.eventcon.events.EventBase;
import com.tencent.eventcon.util.ProcessUtils2;
import com.tencent.eventcon.util.TimerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * EventCon上报类
 *
 */
public class EventCon {
	public static final String TAG = EventCon.class.getSimpleName();

	private Context context;
	/**
	 * Set once init completes with permission granted. Later init calls return early, and start
	 * refuses to run until this is true.
	 */
	private boolean initialized = false;
	private boolean started = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Map<String, String> extras = new HashMap<String, String>();

	private EventCon() {

	}

	static class EventConHolder {
		private static final EventCon INSTANCE = new EventCon();
	}

	public static EventCon getInstance() {
		return EventConHolder.INSTANCE;
	}

	/**
	 * eventcon是否启动
	 * 
	 * @return
	 */
	public boolean isStarted() {
		return started;
	}

	/**
	 * 初始化EventCon,默认使用wifi环境上传, 打开上传功能, 上传日志保存3天, 日志上传地址为默认地址.
	 * 
	 * @param context
	 *            App Context
	 * @param config
	 *            EventCon的必要参数
	 */
	public void init(Context context, IEventConConfig config) {
		// Defaults handed to the three-argument init. A retention of 0 is ignored by
		// EventConReportConfig.setConfig, which keeps its own 3 days, and the null URL is stored
		// as is.
		IEventConReportConfig reportConfig = new IEventConReportConfig() {

			@Override
			public int getRetentionDays() {
				return 0;
			}

			@Override
			public boolean isWifiOnly() {
				return true;
			}

			@Override
			public boolean isReportEnabled() {
				return true;
			}

			@Override
			public String getReportUrl() {
				return null;
			}

			@Override
			public boolean isDebugEnabled() {
				return false;
			}
		};

		init(context, config, reportConfig);
	}

	/**
	 * 初始化EventCon
	 * 
	 * @param context
	 *            App Context
	 * @param config
	 *            EventCon的必要参数
	 * @param reportConfig
	 *            EventCon上报策略设置
	 */
	public void init(final Context context, final IEventConConfig config,
			final IEventConReportConfig reportConfig) {
		if (initialized) {
			return;
		}
		Log.i(TAG, "EventCon init!");
		// An Activity or any other non-Application context fails here and leaves the instance
		// uninitialized, without throwing.
		if (!isApplicationContext(context)) {
			Log.e(TAG, "EventCon init failed without Application Context!");
			return;
		}
		this.context = context.getApplicationContext();
		// Throws RuntimeException if config or its app id is null. This runs before the permission
		// check, so the configuration is stored even when initialization is deferred.
		EventConConfig.init(this.context, config);
		EventConReportConfig.setConfig(reportConfig);

		if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Log.e(TAG, "EventCon init failed without permission: "
					+ Manifest.permission.WRITE_EXTERNAL_STORAGE + "!");

			// Without permission, initialization waits: the check repeats every 60 seconds, and on
			// success this path also calls start, whereas the granted branch below leaves start to
			// the caller.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 一分钟后再检查权限
					if (hasPermission(context,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						EventLogger.getInstance().init(
								reportConfig != null
										&& reportConfig.isDebugEnabled());
						initialized = true;
						start();

						// 这里已经没有任何用处, 直接释放掉, 等待gc掉
						handler = null;
					} else {
						// 每一分钟检查一次, 直到检查成功
						handler.postDelayed(this, 1000 * 60);
						Log.e(TAG,
								"EventCon init failed without permission: "
										+ Manifest.permission.WRITE_EXTERNAL_STORAGE
										+ "!");
					}

				}
			}, 1000 * 60);
		} else {
			EventLogger.getInstance().init(
					reportConfig != null && reportConfig.isDebugEnabled());
			initialized = true;
		}
	}

	/**
	 * 设置上报的用户名
	 * 
	 * @param userId
	 *            上报的用户名
	 */
	public void setUserId(String userId) {
		// A null id is ignored and the previous one is kept.
		if (userId != null) {
			EventInfo.getInstance().setUserId(userId);
		}
	}

	/**
	 * EventCon行为日志中的自定义字段
	 * 
	 * @param key
	 * @param value
	 */
	public void putExtra(String key, String value) {
		// Null or empty keys and values are dropped, and a repeated key replaces the earlier
		// value.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			this.extras.put(key, value);
		}
	}

	/**
	 * 数据上报
	 * 
	 * @param base
	 */
	public void report(EventBase base) {
		report(base, false);
	}

	/**
	 * 数据上报
	 * 
	 * @param base
	 * @param important
	 */
	public void report(EventBase base, boolean important) {
		// Events reported before start, or after stop, are only logged as an error and discarded.
		if (started) {
			if (extras != null && extras.size() > 0) {
				base.putExtras(extras);
			}
			// Code 1003 goes through EventBuffer.enqueue, and 1004 is written to the log at once.
			if (important) {
				postImmediate(base);
			} else {
				postBuffered(base);
			}
		} else {
			Log.e(TAG, "EventCon is not start!");
		}
	}

	public void postBuffered(EventBase base) {
		Message msg = new Message();
		msg.what = 1003;
		msg.obj = base;
		// EventThread.send returns false while the worker thread has not yet created its handler,
		// and that result is not checked here.
		EventThread.send(msg);
	}

	public void postImmediate(EventBase base) {
		Message msg = new Message();
		msg.what = 1004;
		msg.obj = base;
		EventThread.send(msg);
	}

	/**
	 * 启动EventCon
	 */
	public void start() {
		if (!initialized) {
			Log.e(TAG, "EventCon is not init!");
			return;
		}
		Log.i(TAG, "EventCon start!");

		// Prevents a second worker thread and timer from starting while already started.
		if (!started) {
			started = true;
			startReportThread();
			startReportTimer(context,
					EventConReportConfig.getReportInterval());
		}

	}

	/**
	 * 停止EventCon
	 */
	public void stop() {
		Log.i(TAG, "EventCon stop!");
		stopReportTimer(context);
		started = false;
	}

	private boolean hasPermission(Context context, String permission) {
		// Checks the permission for this process's own pid and uid.
		int q = context.checkPermission(permission,
				android.os.Process.myPid(), android.os.Process.myUid());
		if (q == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isApplicationContext(Context context) {
		return context != null && context instanceof Application;
	}

	private void startReportThread() {
		new EventThread().start();
	}

	private void startReportTimer(Context context, int reportInterval) {
		if (context != null && ProcessUtils2.isMainProcess(context)) {
			TimerUtil.getInstance().start(reportInterval);
		}
	}

	private void stopReportTimer(Context context) {
		if (context != null && ProcessUtils2.isMainProcess(context)) {
			TimerUtil.getInstance().stop();
		}
	}
}

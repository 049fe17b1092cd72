/*
 * Background thread that owns the Handler every caller posts to through send. Message 1001 writes
 * an event, 1002 uploads the log directory, 1003 buffers an event and 1004 writes it at once.
 */
package com.tencent.eventcon.core;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.eventcon.events.EventBase;

public class EventThread extends Thread {

	/**
	 * Static and replaced by each thread that runs, so send targets the most recent one.
	 */
	private static Handler handler;

	@SuppressLint("HandlerLeak")
	@Override
	public void run() {
		// Only a thread without a Looper gets one prepared and looped here. The no-argument
		// Handler binds to the current Looper, so it must be created after prepare.
		boolean needInitLooper = Looper.myLooper() == null;
		if (needInitLooper) {
			Looper.prepare();
		}

		Log.d("EventThread", "init handle");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001:
					EventController.writeEventToLog((EventBase) msg.obj);
					break;
				case 1002:
					EventController.uploadLogFiles(EventConConfig.getLogDir());
					break;
				case 1003:
					EventBuffer.getInstance().enqueue((EventBase) msg.obj);
					break;
				case 1004:
					EventBuffer.getInstance().dispatch((EventBase) msg.obj);
					break;

				default:
					Log.e("EventThread", "can't accept msg.what: " + msg.what);
					break;
				}
			}
		};

		if (needInitLooper) {
			Looper.loop();
		}
	}

	public static boolean send(Message msg) {
		return handler != null && handler.sendMessage(msg);
	}
}

// Stand-in for the media SDK's Now SDK (com.tencent.mediasdk.nowsdk, outside code): plain local parts that let NowMediaFoundation run.
package com.tencent.mediasdk.nowsdk.common;

import android.os.HandlerThread;

/**
 * The SDK's media thread, started once.
 */
public class LooperMgr {
	private static final LooperMgr instance = new LooperMgr();

	private HandlerThread thread;

	public static LooperMgr getInstance() {
		return instance;
	}

	public synchronized void init() {
		if (thread == null) {
			thread = new HandlerThread("nowsdk_media");
			thread.start();
		}
	}
}

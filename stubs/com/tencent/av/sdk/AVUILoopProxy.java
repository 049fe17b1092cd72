// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine. Results come back on the main looper as the SDK would hand them.
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

public class AVUILoopProxy {
	private static Handler handler;

	public static synchronized void postTaskToMainLooper(Runnable task) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(task);
	}
}

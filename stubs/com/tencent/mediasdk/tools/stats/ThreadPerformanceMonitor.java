// Stand-in for the media SDK's thread performance monitor (com.tencent.mediasdk, outside part): once
// started it logs, every 5 s, the live thread count and the CPU time the process used since the last
// sample.
package com.tencent.mediasdk.tools.stats;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

public class ThreadPerformanceMonitor {
	private static final ThreadPerformanceMonitor INSTANCE = new ThreadPerformanceMonitor();
	private Handler handler;
	private long lastCpu;
	private long lastTime;

	public static ThreadPerformanceMonitor getInstance() {
		return INSTANCE;
	}

	public synchronized void start() {
		if (handler != null) {
			return;
		}
		HandlerThread thread = new HandlerThread("ThreadPerformanceMonitor");
		thread.start();
		handler = new Handler(thread.getLooper());
		lastCpu = android.os.Process.getElapsedCpuTime();
		lastTime = SystemClock.elapsedRealtime();
		handler.postDelayed(sample, 5000);
	}

	private final Runnable sample = new Runnable() {
		@Override
		public void run() {
			long cpu = android.os.Process.getElapsedCpuTime();
			long now = SystemClock.elapsedRealtime();
			Log.i("ThreadPerformanceMonitor", "threads " + Thread.activeCount() + ", cpu " + (cpu - lastCpu) + " ms in "
					+ (now - lastTime) + " ms");
			lastCpu = cpu;
			lastTime = now;
			handler.postDelayed(this, 5000);
		}
	};
}

/*
 * Eager singleton that starts a named background HandlerThread on start4 and keeps that thread's
 * Looper once the thread has prepared it.
 */
package com.tencent.hy.common.thread;

import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.component.core.log.LogUtil;

public class LooperMgr {
	private static LooperMgr instance = new LooperMgr(); 
	
	private Looper looper;
	
	public static LooperMgr getInstance() {
		return instance;
	}
	
	private LooperMgr() {

	}
	
	public void start4() {
		startLooperThread();
	}
	
	private void startLooperThread(){
		HandlerThread looperThread = new HandlerThread("cs_now"){
			@Override
			protected void onLooperPrepared(){
				LogUtil.d("LOGIN_LOG","create cs looper");
				// Runs on the new thread, so the field stays null until onLooperPrepared has been
				// called.
				LooperMgr.this.looper =  this.getLooper();
			}
			
		};
		looperThread.start();
	}
}

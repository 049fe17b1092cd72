/*
 * Lazily starts one HandlerThread named EventReporter and hands out its Looper. Double-checked
 * locking on the volatile field lets concurrent first callers share a single thread.
 */
package com.tencent.eventcon.network;

import android.os.HandlerThread;
import android.os.Looper;

public class ReporterLooper {
	
    private static volatile Looper looper = null;  
  
    public static Looper getLooper() {  
        if (looper == null) {  
            synchronized (ReporterLooper.class) {  
                if(looper == null) {
	                HandlerThread ht = new HandlerThread("EventReporter");  
	                ht.start();  
	                looper = ht.getLooper();  
                }
            }  
        }  
        return looper;  
    }
  
}

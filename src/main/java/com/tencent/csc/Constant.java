/*
 * Process-wide static state shared across the package; ConfigCenter.init fills most fields and
 * release clears the context, center, preferences, handler and pool.
 */
package com.tencent.csc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.tencent.component.core.nowthreadpoll.NowThreadPoolExecutor;

public class Constant {

    //application context
    public static Context appContext;

    /**
     * Read once in the ConfigCenter constructor to pick the storage backend.
     */
    static boolean useTestStorage = false;

    public static ConfigCenter configCenter;

    static NowThreadPoolExecutor workerPool;

    static Handler mainHandler;

    static SharedPreferences prefs;

    static ConfigCenter.IReporter reporter;

    public static boolean testMode = false;

    static boolean debug = false;

    static String cookie;
}

package com.tencent.mtt.log.internal;

import android.content.Context;

/**
 * The log SDK's application context, set when the SDK is initialised (Logs init).
 */
public class AppContext {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}

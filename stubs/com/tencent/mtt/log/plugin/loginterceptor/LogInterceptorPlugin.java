// Stand-in for the log SDK's log interceptor plugin (com.tencent.mtt.log.plugin.loginterceptor, the
// maker's, served by no registry). Its hook plugin (a downloaded native hooking package) does not
// exist here: loading it always ends in HookPluginCallback.onError, so no hooks are installed.
// Messages run on the plugin's own handler thread; toasts show on the main thread.
package com.tencent.mtt.log.plugin.loginterceptor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mtt.log.internal.AppContext;

import talvarix.internal.HookPluginCallback;
import talvarix.internal.LogInterceptorHandler;

public enum LogInterceptorPlugin {
    INSTANCE;

    private LogInterceptorHandler handler;

    public static synchronized LogInterceptorHandler getHandler(LogInterceptorPlugin plugin) {
        if (plugin.handler == null) {
            HandlerThread thread = new HandlerThread("LogInterceptorPlugin");
            thread.start();
            plugin.handler = new LogInterceptorHandler(thread.getLooper());
        }
        return plugin.handler;
    }

    public static void loadHookPlugin() {
        new HookPluginCallback().onError("hook plugin not available");
    }

    public static void installHooks() {
    }

    public static void showToast(final String msg) {
        final Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

// Stand-in for the WNS base library's com.tencent.base.Global (the maker's SDK, not served by any
// registry): the process-wide holder of the application context.
package com.tencent.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class Global {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * The context set by init, else the running application.
     */
    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = (Context) app;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return context;
    }

    public static Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static AssetManager getAssets() {
        return getContext().getAssets();
    }

    public static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    public static Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    public static void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }
}

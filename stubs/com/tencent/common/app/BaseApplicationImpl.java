// Stand-in for the QQ host application (com.tencent.common.app.BaseApplicationImpl, not served): wraps the
// host's context, gives the runtime (account, observers) and the cache directories of the capture code.
package com.tencent.common.app;

import android.content.Context;

import com.tencent.qphone.base.util.BaseApplication;

import java.io.File;

public class BaseApplicationImpl extends BaseApplication {
    private static BaseApplicationImpl sApplication;
    private AppInterface runtime;

    public BaseApplicationImpl(Context base) {
        attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        context = getBaseContext().getApplicationContext() != null ? getBaseContext().getApplicationContext() : getBaseContext();
        runtime = new AppInterface();
    }

    public static BaseApplicationImpl getApplication() {
        return sApplication;
    }

    public static Context getRealApplicationContext() {
        return context;
    }

    public AppInterface getRuntime() {
        return runtime;
    }

    public String getConfigCacheDir() {
        File dir = new File(getFilesDir(), "config");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getResourceCacheDir() {
        File dir = new File(getCacheDir(), "resource");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}

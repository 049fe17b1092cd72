package com.tencent.now.app;

import android.app.Application;

import com.tencent.component.appx.utils.AppX;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.now.app.launcher.AppBootStrap;

/**
 * The application: sets up the runtime, registers the start tasks and runs their init,
 * foreground and lazy phases. The launcher keeps the tasks labelled for this process.
 */
public class NowApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppX.init(this);
        DeviceUtils.init(this);
        AppRuntime.init(this);
        new AppBootStrap().init();
        AppRuntime.getLauncher().runInitTasks();
        AppRuntime.getLauncher().runForegroundTasks();
        AppRuntime.getLauncher().runLazyTasks();
    }
}

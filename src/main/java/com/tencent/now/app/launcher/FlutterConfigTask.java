/*
 * Launcher task that only asks FlutterEnv to load its configuration; the passed context is unused.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.flutter.FlutterEnv;
import com.tencent.now.framework.launcher.Launcher;

public class FlutterConfigTask implements Launcher.Task{
    @Override
    public void execute(Context context) {
        FlutterEnv.loadConfig();
    }
}

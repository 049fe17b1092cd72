/*
 * Launcher task whose sole step is FlutterEnv.init(); the context argument is ignored.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.flutter.FlutterEnv;
import com.tencent.now.framework.launcher.Launcher;

public class FlutterInitTask implements Launcher.Task{
    @Override
    public void execute(Context context) {
        FlutterEnv.init();
    }
}

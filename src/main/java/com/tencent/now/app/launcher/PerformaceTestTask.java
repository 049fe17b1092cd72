/*
 * Launcher task whose execute is empty, so running it changes nothing.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.framework.launcher.Launcher;

public class PerformaceTestTask implements Launcher.Task {

    @Override
    public void execute(Context context) {

    }

}

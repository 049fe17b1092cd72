/*
 * Launcher task that fetches the AuthStateMgr component from AppRuntime and calls its init; the
 * passed context is not used.
 */
package com.tencent.now.app.launcher;

import com.tencent.now.app.auth.AuthStateMgr;
import android.content.Context;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.launcher.Launcher;

public class GetAuthStateTask implements Launcher.Task{
    @Override
    public void execute(Context context) {
        AppRuntime.getComponent(AuthStateMgr.class).init();
    }
}

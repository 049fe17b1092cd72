/*
 * Registers the app's core, room and feature APIs, then configures OutsourceMgr with debug off, a
 * log sink and a main-thread check. Only after that does it run OutsourceRegistry's registration.
 * Because the setup calls come first, anything registered last already has the log listener and
 * thread checker in place.
 */
package com.tencent.now.app.launcher;

import android.content.Context;
import android.os.Looper;

import com.torbenex.OutsourceMgr;
import com.torbenex.registry.OutsourceRegistry;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.mainpage.widget.StartLiveSelectDialogProvider;
import com.tencent.now.app.parent.IParentCareImpl;
import com.tencent.now.app.privatemessage.fragment.MiniCardApiImpl;
import com.tencent.now.app.privatemessage.logic.IFaceValueApiRegister;
import com.tencent.now.app.teenage.ITeenageCareImpl;
import com.tencent.now.coreapi.AppCoreApiRegister;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.room.coreapi.RoomCoreApiRegister;

public class OutSourceInitTask implements Launcher.Task {
    @Override
    public void execute(Context context) {
        RoomCoreApiRegister.register();
        AppCoreApiRegister.registerApi();
        StartLiveSelectDialogProvider.register();
        IParentCareImpl.register();
        ITeenageCareImpl.register();
        IFaceValueApiRegister.register();
        MiniCardApiImpl.register();
        OutsourceMgr.setDebug(false);
        OutsourceMgr.setLogListener(new OutsourceMgr.LogListener() {
            @Override
            public void log(String msg, String tag) {//这个接口返回的参数msg是日志tag
                // Forwards at info level, with msg in LogUtil's first argument, as the comment
                // above explains.
                LogUtil.i(msg, tag);
            }
        });
        OutsourceMgr.setThreadChecker(new OutsourceMgr.ThreadCheckerListener() {
            @Override
            public boolean isMainThread() {
                // Compares the current thread with the main looper's thread, so the check works
                // from any thread, even one without a Looper.
                return (Looper.getMainLooper().getThread() == Thread.currentThread());
            }
        });
        new OutsourceRegistry().register();
    }
}

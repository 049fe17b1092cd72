/*
 * Posts crash-reporting setup to the UI thread. The setup configures hotfix options and a Tinker
 * patch listener. It then starts Java and native crash reporting and begins ANR monitoring.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.feedback.anr.ANRReport;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.feedback.eup.RqdHotfix;
import com.tencent.hy.common.utils.DirType;
import com.tencent.hy.common.utils.QTDirectoryContext;
import com.tencent.now.app.debug.CrashHandler;
import com.tencent.now.app.tinker.TinkerProxy;
import com.tencent.now.framework.launcher.Launcher;

public class CrashTask implements Launcher.Task
{

    @Override
    public void execute(final Context context) {
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                try {
                    RqdHotfix.setLogAble(false, false);
                    RqdHotfix.setIsDevelopmentDevice(context, false);
                    RqdHotfix.setPatchListener(new TinkerProxy.NowPatchListener());
                    RqdHotfix.setNativeCrashReportAble(true);

                    CrashReport.initCrashReport(context, CrashHandler.crashListener, null, true, null);
                    // Native crash files go to the directory resolved for DirType.crash.
                    CrashReport.initNativeCrashReport(context, QTDirectoryContext.getDirectoryPath(DirType.crash), true);
                    ANRReport.startANRMonitor(context);
                } catch (Error e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }
}

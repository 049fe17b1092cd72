/*
 * Registers every startup task with the app launcher in three groups: init tasks, foreground tasks
 * and lazy tasks. Most registrations are limited to one or more process names taken from the
 * constants below. A few pass no names at all. Two task types are registered twice: FinalTask
 * appears in both the foreground and lazy groups, and HuaweiChannelMonitorTask is built with 1 for
 * the foreground group and 2 for the lazy group. This class only builds the task lists. When and
 * where each group runs is decided by the launcher.
 */
package com.tencent.now.app.launcher;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.LoadABTestTask;
import com.tencent.now.app.room.bizplugin.giftplugin.LoadUserGrowthABTestTask;

import talvarix.internal.PrivilegeInitTask;

public class AppBootStrap implements IAppBootStrap
{

    /**
     * Process names handed to the launcher to restrict which processes run a task. A new process
     * variant needs its own constant here and its name added to every task it should run.
     */
    static final String MAIN = "main";
    static final String LCS = "lcs";
    static final String TOOL = "tool";
    static final String FLUTTER = "flutter";

    @Override
    public void init()
    {

        // ExtensionInitTask runs in the main, tool and flutter processes. RoomInitTask is limited
        // to the main process.
        AppRuntime.getLauncher().addInitTask(new ExtensionInitTask(), MAIN, TOOL, FLUTTER);
        AppRuntime.getLauncher().addInitTask(new RoomInitTask(), MAIN);
        // CommonInitTask is the first foreground task and carries no process filter. CrashTask,
        // LauncherOnResumeTask and AppReportTask are registered the same way.
        AppRuntime.getLauncher().addForegroundTask(new CommonInitTask());
        AppRuntime.getLauncher().addForegroundTask(new BizInitTask(), MAIN, TOOL, FLUTTER);
        AppRuntime.getLauncher().addForegroundTask(new BeaconTask(), MAIN, LCS, TOOL);
        AppRuntime.getLauncher().addForegroundTask(new WebViewInitTask(),  MAIN, TOOL, FLUTTER);
        AppRuntime.getLauncher().addForegroundTask(new PerformaceTestTask(),  MAIN);
        AppRuntime.getLauncher().addForegroundTask(new RNTask(),  MAIN, TOOL);
        AppRuntime.getLauncher().addForegroundTask(new NetworkMonitorTask(),  MAIN, TOOL, FLUTTER);
        AppRuntime.getLauncher().addForegroundTask(new AsyncInitTask(),  MAIN);
        AppRuntime.getLauncher().addForegroundTask(new CrashTask());
        AppRuntime.getLauncher().addForegroundTask(new ImageTask(),  MAIN, TOOL, FLUTTER);
        AppRuntime.getLauncher().addForegroundTask(new MiscTask(),  MAIN);
        AppRuntime.getLauncher().addForegroundTask(new FreeFlowTask(),  MAIN, TOOL, FLUTTER);
        AppRuntime.getLauncher().addForegroundTask(new OutSourceInitTask(),  MAIN, TOOL, FLUTTER);
        AppRuntime.getLauncher().addForegroundTask(new OfflineWebInitTask(),  MAIN);
        AppRuntime.getLauncher().addForegroundTask(new MediaInitTask(),  MAIN);
        AppRuntime.getLauncher().addForegroundTask(new PushConfigTask(),  MAIN);
        AppRuntime.getLauncher().addForegroundTask(new SvInitTask(),  MAIN, TOOL);
        AppRuntime.getLauncher().addForegroundTask(new AntiBotTask(),  MAIN);
        AppRuntime.getLauncher().addForegroundTask(new ODInitTask(), MAIN);
        AppRuntime.getLauncher().addForegroundTask(new FlutterInitTask(), MAIN);
        AppRuntime.getLauncher().addForegroundTask(new FinalTask(), MAIN);

        // The constructor argument tells this foreground registration apart from the lazy one
        // added later with 2.
        AppRuntime.getLauncher().addForegroundTask(new HuaweiChannelMonitorTask(1), MAIN);

        // The log SDK task is added for the main and lcs processes. The Rx error handler task is
        // added for all four named processes.
        AppRuntime.getLauncher().addForegroundTask(new LogSDKInitTask(), MAIN, LCS);
        AppRuntime.getLauncher().addForegroundTask(new RxErrorHandlerTask(), MAIN, TOOL, LCS, FLUTTER);
        AppRuntime.getLauncher().addForegroundTask(new LauncherOnResumeTask());
        AppRuntime.getLauncher().addForegroundTask(new AppReportTask());


        AppRuntime.getLauncher().addLazyTask(new LauncherOnLoginSucceedTask(), MAIN, TOOL);
        AppRuntime.getLauncher().addLazyTask(new TPNSTask(), MAIN);
        AppRuntime.getLauncher().addLazyTask(new APMTask(), MAIN);
        AppRuntime.getLauncher().addLazyTask(new WebOptimizeTask(), MAIN);
        AppRuntime.getLauncher().addLazyTask(new AVInitTask(), MAIN);
        AppRuntime.getLauncher().addLazyTask(new PrivilegeInitTask(), MAIN);
        AppRuntime.getLauncher().addLazyTask(new SyncUserInfoTask(), MAIN);
        AppRuntime.getLauncher().addLazyTask(new LocationConfigTask(), MAIN);
        AppRuntime.getLauncher().addLazyTask(new MidasTask(), MAIN, TOOL);
        AppRuntime.getLauncher().addLazyTask(new ODLoginSuccTask(), MAIN);
        AppRuntime.getLauncher().addLazyTask(new StarJewelFeedBackTask(), MAIN);
        // Although it sits among the lazy tasks, this one goes through addInitTask and has no
        // process names.
        AppRuntime.getLauncher().addInitTask(new LauncherOnLoginFailTask());
        AppRuntime.getLauncher().addLazyTask(new LoadABTestTask(), MAIN);
        AppRuntime.getLauncher().addLazyTask(new LoadUserGrowthABTestTask(), MAIN);
        AppRuntime.getLauncher().addLazyTask(new AthenaInitTask(), MAIN, TOOL);
        AppRuntime.getLauncher().addLazyTask(new OfflinePackageTask(), MAIN);

        AppRuntime.getLauncher().addLazyTask(new HuaweiChannelMonitorTask(2), MAIN);
        // A second FinalTask instance, this one in the lazy group, alongside the foreground
        // FinalTask.
        AppRuntime.getLauncher().addLazyTask(new FinalTask(), MAIN);
        AppRuntime.getLauncher().addLazyTask(new GetAuthStateTask(), MAIN);
    }
}

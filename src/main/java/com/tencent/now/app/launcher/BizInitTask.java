/*
 * Performs the core business setup. It turns on LCS options, initialises Config, and registers the
 * login listener. It also wires the pseudo-protocol handlers and sets the shared contexts. It then
 * stores a new Account service, initialises networking, registers cross-process events and hooks
 * permission grants. UI-thread work is then posted. That work installs the crash handler, supplies
 * the download notification icon and name, initialises upgrade and update checks and logs the
 * audience operator list. Outside release builds it also reloads the developer default config.
 * Code after the post runs before the posted block.
 */
package com.tencent.now.app.launcher;

import com.tencent.hy.common.service.SampleContext;
import android.content.Context;
import android.os.Bundle;

import com.tencent.av.R;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.AccountMisc;
import com.tencent.hy.module.pseudoproto.PseudoProtoProxy;
import com.tencent.lcs.client.LcsGlobal;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.developer.PushAll.fragment.DefaultConfigFragment;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.update.AppUpdater;
import com.tencent.now.app.update.download.DownloadService;
import com.tencent.now.app.upgrade.AppUpgrade;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.baseactivity.OnPermissionGranted;
import com.tencent.now.framework.callproto.CallPseudoProtoProxy;
import com.tencent.now.framework.crash.QtUncaughtExceptionHandler;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.source.SourceManager;

import java.util.Iterator;

public class BizInitTask implements Launcher.Task
{

    private final String logTag = "basic_log";

    @Override
    public void execute(final Context context) {
        LogUtil.d("appboot", "biz init task");
        // All four LCS switches are forced on every time this task runs.
        LcsGlobal.setReportEnabled(true);
        LcsGlobal.setLogEnabled(true);
        LcsGlobal.setReconnectEnabled(true);
        LcsGlobal.setHeartbeatEnabled(true);

        // The first argument is fixed at false. The second comes from whether the build targets
        // the release environment.
        Config.init(false, AppUtils.config.isReleaseEnv());

        AccountMisc.getInstance().registerLoginListener();

        // Both handlers are looked up from RuntimeCenter, so those components must be resolvable
        // at this point.
        AppRuntime.getNowHandler().setHandler(RuntimeCenter.getComponent(PseudoProtoProxy.class));
        AppRuntime.getCallHandler().setCallPseudoProtoProxy(RuntimeCenter.getComponent(CallPseudoProtoProxy.class));

        BasicUtils.setContext(context);
        FileUtils.setContext(context);
        SourceManager.getInstance().init(context);
        SampleContext.init(context);

        // A fresh Account is created on every run and replaces any earlier "account_service"
        // entry.
        Account accountService = new Account();
        ProtocolContext.getInstance().set("account_service", accountService);

        NetworkUtil.init(context);

        registerEvents();

        // The callback is stored statically on AppActivity and forwards to the private
        // onPermissionGranted below with the task's context.
        AppActivity.setOnPermissionGranted(new OnPermissionGranted() {
            @Override
            public void onPermissionGranted() {
                BizInitTask.this.onPermissionGranted(context);
            }
        });
        // The "not_wifi_tips" flag is reset to false on every startup.
        StoreMgr.saveBoolean("not_wifi_tips", false);
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                QtUncaughtExceptionHandler.getInstance().init(context);

                // The app name is read from resources on each call rather than cached.
                DownloadService.Factor.setFactor(new DownloadService.Factor() {
                    @Override
                    public int getIconResId() {
                        return R.drawable.ic_launcher;
                    }

                    @Override
                    public String getAppName() {
                        return context.getString(com.tencent.R.string.app_name);
                    }
                });

                AppUpgrade.init(context);

                AppUpdater.getInstance().init(context, "YOUR_APP_UPDATE_KEY");

                // The operator list is only logged, one line per entry.
                Iterator<String> iterator = AppConfig.getAudienceOperatorList().iterator();
                while(iterator.hasNext()){
                    LogUtil.i(logTag, "room_operator: " + iterator.next());
                }
                // Outside release builds the developer default config is reloaded on startup.
                if (!AppUtils.config.isReleaseEnv()) {
                    new DefaultConfigFragment().reloadConfig(context);
                }
            }
        });

        LogUtil.d(logTag, "BasicComponent4Main create ok");
    }


    /**
     * Two cross-process events are registered. "turn_video_on" only logs. "dont_show_wifi_hint"
     * sets the static NetworkUtil.wifiHintShown flag so later checks see the hint as already
     * shown.
     */
    void registerEvents() {
        AppRuntime.getComponent(MultiProcessEvent.class).register("turn_video_on", new OnEvent() {
            @Override
            public void onEvent(String name, Bundle data) {
                LogUtil.e(logTag, "turn video on!");
            }
        });

        AppRuntime.getComponent(MultiProcessEvent.class).register("dont_show_wifi_hint", new OnEvent() {
            @Override
            public void onEvent(String name, Bundle data) {
                NetworkUtil.wifiHintShown = true;
                LogUtil.e(logTag, "dont show wifi toast!");
            }
        });
    }

    private void onPermissionGranted(final Context context) {
    }
}

/*
 * Sets up the push SDK at launch: execute records an app-init report point, then configures and
 * registers push. The config step sets access credentials, the vendor channel ids and keys,
 * enables those channels and turns debug logging off. Registration then reports back
 * asynchronously: success only logs the device token, while failure logs and sends a monitor
 * report.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.report.MonitorReportTask;

/**
 * Qpush配置任务
 */
public class PushConfigTask implements Launcher.Task {

    private static boolean registered = false;

    /**
     * 执行
     *
     * @param context Context
     */
    @Override
    public void execute(Context context) {
        LogUtil.i("pushconfigtask", "here is pushconfig task");
        //添加打点
        RoomReportHelper.reportAppInitTime();
        configurePush();
    }

    // 初始化qpush配置
    private void configurePush() {
        // The access id and key are set only in a release environment; other builds skip these two
        // calls.
        if (AppUtils.config.isReleaseEnv()) {
            XGPushConfig.setAccessId(AppRuntime.getContext(), 0L);
            XGPushConfig.setAccessKey(AppRuntime.getContext(), "YOUR_ACCESS_KEY");
        }
        // 三厂推送配置
        XGPushConfig.setMiPushAppId(AppRuntime.getContext(), "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(AppRuntime.getContext(), "YOUR_MIPUSH_APP_KEY");
        XGPushConfig.setOppoPushAppId(AppRuntime.getContext(), "YOUR_OPPO_PUSH_APP_ID");
        XGPushConfig.setOppoPushAppKey(AppRuntime.getContext(), "YOUR_OPPO_PUSH_APP_KEY");
        XGPushConfig.setMzPushAppId(AppRuntime.getContext(), "YOUR_MZ_PUSH_APP_ID");
        XGPushConfig.setMzPushAppKey(AppRuntime.getContext(), "YOUR_MZ_PUSH_APP_KEY");

        // Lets the SDK use the vendor channels configured above as well as its own.
        XGPushConfig.enableOtherPush(AppRuntime.getContext(), true);

        XGPushConfig.enableDebug(AppRuntime.getContext(), false);

        //注册tpush
        XGPushManager.registerPush(AppRuntime.getContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtil.i("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtil.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                // The report carries the error code as obj1 and the message as obj2 under module
                // "push", action "tpns_register".
                new MonitorReportTask().setModule("push")
                        .setAction("tpns_register")
                        .putInt("obj1", errCode)
                        .putString("obj2", msg)
                        .send();
            }
        });
    }
}

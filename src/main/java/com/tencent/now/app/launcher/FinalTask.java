/*
 * Logs a one-shot startup summary of channel, version, environment, device and screen values under
 * the "basicinfo" tag. It only reads global config and device helpers and changes no state.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.beacon.event.UserAction;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.Config;
import com.tencent.now.framework.launcher.Launcher;

public class FinalTask implements Launcher.Task {
    @Override
    public void execute(Context context) {
        // Every entry ends in a newline except the last one, so the whole summary goes out as one
        // multi-line log entry.
        StringBuilder builder = new StringBuilder();
        builder.append("channel id " + Config.getChannelId()).append("\n");
        builder.append("version code " + AppConfig.getVersionCode()).append("\n");
        builder.append("version name " + BasicUtils.getVersionName()).append("\n");
        builder.append("clientType:" + AppConfig.getClientType()).append("\n");
        builder.append("nowId:" + AppConfig.getAppId()).append("\n");
        builder.append("log path: " + AppConfig.getLogPath()).append("\n");
        builder.append("device: " + AppUtils.device.getDeviceInfo()).append("\n");
        builder.append("qimei " + UserAction.getQIMEI()).append("\n");
        builder.append("phone " + AppUtils.device.getPhoneInfo()).append("\n");
        builder.append("test env " + AppUtils.config.isTestEnv()).append("\n");
        builder.append("debug/finalrelease " + AppUtils.config.isDebug() + "/" + AppUtils.config.isReleaseEnv()).append("\n");
        // Version and channel are read a second time through AppUtils.config, so both sources can
        // be compared in the log. The label has no space before the first value.
        builder.append("version name/code/channlid" + AppUtils.config.getVersionName() + "/" + AppUtils.config.getVersionCode() + "/" + AppUtils.config.getChannel()).append("\n");
        // Screen size is measured with the runtime's global context, not the context passed to
        // execute.
        builder.append("screen width/height " + DeviceManager.getScreenWidth(AppRuntime.getContext()) + "/" + DeviceManager.getScreenHeight(AppRuntime.getContext()));
        LogUtil.i("basicinfo", builder.toString());
    }
}

/*
 * Lets a user switch a short-code-gated upload on or off by typing into watched text input, and
 * runs the upload while it is on. start() stores the context, subscribes to host-state changes and
 * text changes, and calls turnOn(). turnOn() always sets a shared activated flag, but it schedules
 * message 1000 on a main-looper handler only when a short code is stored. The stored short code is
 * the switch, since isInUse() is true only while that setting is non-empty. upload() hands an
 * OutSourceUploadTask to the SDK executor only when both the flag and a stored code are present.
 */
package com.tencent.mtt.log.plugin.outsource;

import android.content.Context;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.tencent.mtt.log.access.LogInterfaces.IHostStateListener;
import com.tencent.mtt.log.access.LogInterfaces.IPluginResultHandler;
import com.tencent.mtt.log.access.LogInterfaces.ITeslyPlugin;
import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.util.CodeValidator;
import com.tencent.mtt.log.internal.DeviceInfo2;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.plugin.useraction.UserActionPlugin;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import talvarix.internal.OutSourceHandler;
import talvarix.internal.OutSourceUploadTask;

public enum OutSourcePlugin implements TextWatcher, IHostStateListener, ITeslyPlugin {
    INSTANCE;

    /**
     * Settings key that holds the short code; a missing or empty value means the feature is off.
     */
    private static final String SHORT_CODE = "outsource_shortcode";

    private static final AtomicBoolean activated = new AtomicBoolean(false);
    private static final OutSourceHandler uploadHandler = new OutSourceHandler(Looper.getMainLooper());

    /**
     * Holds the context passed to start() as it is, not its application context, so toast() shows
     * nothing before start() or once that context is collected.
     */
    private static WeakReference contextRef = new WeakReference(null);

    public static void init(Context context) {
        INSTANCE.start(context);
    }

    public static void triggerUpload() {
        upload();
    }

    public static void toast(String text) {
        showToast(text);
    }
    
    /**
     * Always opens the activation gate, but schedules message 1000 only when immediately is true.
     * With no stored code, the plugin is armed but has nothing scheduled.
     */
    private static void turnOn(boolean immediately) {
        LogFacade.debug("LOGSDK_OutSourcePlugin", "turnOn, " + immediately);
        activated.set(true);
        if (immediately) {
            uploadHandler.scheduleMessage(1000, null, 30 * 1000);
        }
    }

    private static void turnOff() {
        LogFacade.debug("LOGSDK_OutSourcePlugin", "turnOff");
        activated.set(false);
        uploadHandler.cancel();
    }

    private static void postMessage(String msg) {
        // Posts message 1001 carrying the text with a 0 argument; handleInput() uses it to report
        // code changes.
        uploadHandler.scheduleMessage(1001, msg, 0);
    }

    /////////////////////////////////////////////////////////////////
    /// 插件实现

    @Override
    public void start(Context context) {
        LogFacade.debug("LOGSDK_OutSourcePlugin", "start, context: " + context);
        // A null context is tolerated here, since it is only logged and wrapped, but it leaves
        // toast() with nothing to show on.
        contextRef = new WeakReference(context);

        // 监听host状态变化
        LogSdkExt.getHostStateListener().addChildListener(this);

        // 监听输入事件
        UserActionPlugin.INSTANCE.requestWatchTextChange(this);

        // 启动开始执行
        turnOn(this.isInUse());

        // Registers this instance with LogSdkExt under id 3, after both watchers are in place.
        LogSdkExt.register(3, this);
    }

    @Override
    public void stop() {
        LogFacade.debug("LOGSDK_OutSourcePlugin", "stop");
        LogSdkExt.getHostStateListener().removeChildListener(this);
        turnOff();
    }

    public void addResultHandler(IPluginResultHandler handler) {

    }

    @Override
    public void setInUse(boolean inUse) {

    }

    @Override
    public boolean isInUse() {
        // Derived from the stored code, so saving an empty string for "##OFF" turns the plugin
        // off.
        return !TextUtils.isEmpty(readShortCode());
    }

    @Override
    public void setParams(List params) {

    }

    @Override
    public void onAction(Object... objects) {

    }

    /////////////////////////////////////////////////////////////////
    /// 上传入口

    private static void upload() {
        LogFacade.debug("LOGSDK_OutSourcePlugin", "doUpload");
        // Same double gate as in the memory plugin: the flag follows lifecycle and host state, and
        // isInUse() follows the stored code.
        if (!activated.get()) {
            LogFacade.verbose("LOGSDK_OutSourcePlugin", "doUpload, not activated, return");
            return;
        }
        if (!INSTANCE.isInUse()) {
            LogFacade.verbose("LOGSDK_OutSourcePlugin", "doUpload, not enabled, return");
            return;
        }

        LogSdkExt.getExecutor().execute(new OutSourceUploadTask());
    }

    private static void showToast(String text) {
        // The referent is null if start() received null or the Context was collected; in that case
        // nothing is shown.
        Context context = (Context) contextRef.get();
        if (context != null) {
            DeviceInfo2.INSTANCE.showToast(context, text, 0);
        }
    }

    /////////////////////////////////////////////////////////////////
    /// 录入短码

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit re-checks the whole current text, so a code takes effect as soon as the field
        // holds exactly that code.
        if (s != null) {
            handleInput(s.toString());
        }
    }

    private void handleInput(String input) {
        if (TextUtils.isEmpty(input)) {
            return;
        }
        try {
            // For example, "##A1B2" has length 6, so substring(2, 6) passes the four characters
            // "A1B2" to CodeValidator. Any other length after "##" is ignored, and an invalid code
            // changes nothing.
            if (input.startsWith("##") && input.length() == 6) {
                String serviceCode = input.substring("##".length(), 6);
                if (CodeValidator.isValidShortCode(serviceCode)) {
                    saveShortCode(serviceCode);
                    turnOn(true);
                    postMessage("已开启测试度量，短码：" + input);
                }
            } else if (TextUtils.equals("##OFF", input) || TextUtils.equals("##off", input)) {
                saveShortCode("");
                turnOff();
                postMessage("已关闭测试度量");
            }
        } catch (Exception e) {
            // Any exception from validation or settings is logged and swallowed, so the text
            // watcher never throws back into the input callback.
            LogFacade.logError("LOGSDK_OutSourcePlugin", e);
        }
    }

    private static String readShortCode() {
        return LogSdkExt.getSettings().getSettingString(SHORT_CODE, null);
    }

    private static void saveShortCode(String shortCode) {
        LogSdkExt.getSettings().setSettingString(SHORT_CODE, shortCode);
    }

    public static String getShortCode() {
        return readShortCode();
    }

    /////////////////////////////////////////////////////////////////
    /// 事件监听

    @Override
    public void addChildListener(IHostStateListener listener) {

    }

    @Override
    public void onHostStateChange(int stateCode) {
        // State 0 re-arms the plugin and schedules only when a code is stored; states 1 and 2 turn
        // it off, and other codes are ignored.
        switch (stateCode) {
            case 0:
                // 启动开始执行
                turnOn(this.isInUse());
                break;
            case 1:
                turnOff();
                break;
            case 2:
                turnOff();
                break;
            default:
                break;
        }
    }

    @Override
    public void removeChildListener(IHostStateListener listener) {

    }
}

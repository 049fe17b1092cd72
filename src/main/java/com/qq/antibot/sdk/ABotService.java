/*
 * Gives the app a static entry point for a risk-checking SDK: init builds the RiskChecker and
 * DeviceChecker and registers a callback, and requestToken, start and startWithView then pass work
 * on to RiskChecker. Each public entry point except getVersion and the two getters stops early on
 * API level 28 or higher. Token requests are also gated on the shared stateCode, which any code
 * can read or change through getStateCode.
 */
package com.qq.antibot.sdk;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.telrezo.sampling.RiskChecker;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import talvarix.internal.RegisterCallbackImpl;
import talvarix.internal.TokenCallbackWrapper;

public class ABotService {
    /**
     * Assigned only in init; registerCallback dereferences it, so it must run after the assignment
     * on the line above its call.
     */
    private static DeviceChecker sdk;

    private static AtomicReference tokenRef = new AtomicReference();
    //初始状态码为-300，只有为0时才允许请求token
    private static AtomicInteger stateCode = new AtomicInteger(-300);

    //sdk版本号
    public static int getVersion() {
        return 6;
    }

    //初始化sdk
    public static void init(Context context) {
        // On API 28+ nothing is created and sdk stays null.
        if(Build.VERSION.SDK_INT >= 28){
            return;
        }
        RiskChecker.init(context);
        sdk = new DeviceChecker(context);
        registerCallback(context, new RegisterCallbackImpl());
    }

    //注册监听
    private static void registerCallback(Context context,IRegisterCallback callback) {
        if (callback == null) {
            throw new NullPointerException("Callback can't be null.");
        }
        if (context == null) {
            throw new NullPointerException("Context can't be null.");
        }
        sdk.postCallback(callback);
    }

    public static void requestToken(Context context, String appID, ITokenCallback callback, int category, int subcategory) {
        if(Build.VERSION.SDK_INT >= 28){
            if (callback != null){
                callback.onError(-7006);
            }
            return;
        }

        // Checks run in a fixed order: version (-7006), then state (-7004), then appID (-7007). A
        // null callback only suppresses the error report.
        if(stateCode.get() != 0){
            if (callback != null) {
                callback.onError(-7004);
            }
            return;
        }
        if(appID == null){
            if (callback != null) {
                //Null Appid
                callback.onError(-7007);
            }
            return;
        }

        RiskChecker.sendRequest(context, appID, new TokenCallbackWrapper(callback,context), category, subcategory);
    }

    //监听事件
    public static boolean start(Context context, int actionID, int event, IStartCallback callback) {
        if(Build.VERSION.SDK_INT >= 28){
            return false;
        }
        return RiskChecker.checkActionDefault(context, actionID, event, callback);
    }

    //监听点击view
    public static boolean startWithView(Context context, int actionID, View clickableView) {
        if(Build.VERSION.SDK_INT >= 28){
            return false;
        }
        return RiskChecker.monitorClickableView(context,actionID,clickableView);
    }

    //外部查询token接口
    public static AtomicReference getTokenRef(){
        return tokenRef;
    }

    //外部查询stateCode接口
    public static AtomicInteger getStateCode(){
        return stateCode;
    }
}

/*
 * Process-wide entry point for the chat SDK. init fetches the base SDK, runs crash-report and
 * initX5 setup once, and silences the SDK's loggers on every call. launch calls init and checks
 * that the required keys are in the options Bundle. It then either starts CloudServiceActivity
 * with those options or shows a toast.
 */
package com.webank.mbank.ccs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.webank.mbank.baseui.imagepicker.ImgPrLogger;
import com.webank.mbank.common.voice.BaseVoiceLogger;
import com.webank.mbank.wepower.BuglyCrashReport;
import com.webank.mbank.wepower.WeBaseSdk;

public class WeCcsSdk {

    private static WeCcsSdk _instance;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized WeCcsSdk getInstance(){
        if(_instance == null){
            _instance = new WeCcsSdk();
        }

        return _instance;
    }

    private static final String TAG = "WeCssSdk";

    private WeBaseSdk baseSdk;
    /**
     * Guards the one-time setup; baseSdk itself is re-fetched on every init.
     */
    private boolean isInited = false;

    public void init(Context context){
        baseSdk = WeBaseSdk.get(context);

        if(!isInited) {
            initBugly();
            initX5();

            isInited = true;
        }

        // Outside the guard, so it runs on every init call.
        initLog();
    }

    private void initLog() {
        CssLogger.disableLog();
        BaseVoiceLogger.disableLog();
        ImgPrLogger.disableLog();
    }

    private void initX5() {
        CssLogger.debug(TAG, "start pre loading x5");
        baseSdk.initX5();
    }

    private void initBugly() {
        CssLogger.debug(TAG, "start init bugly");

        String fullVersion = "v1.3.17";
        // indexOf('v') is 0 here, so substring(1) drops just the prefix letter and the crash SDK
        // gets the bare number.
        String sdkVersion = fullVersion.substring(fullVersion.indexOf('v') + 1);
        CssLogger.debug(TAG, "sdk version=" + sdkVersion);

        // The crash reporter is set on the base SDK before the app id and version are registered
        // with it.
        baseSdk.setCrashReport(new BuglyCrashReport(baseSdk));
        baseSdk.addCrashReportSdk("YOUR_BUGLY_APP_ID", sdkVersion);
        baseSdk.debug(false);
    }

    public static final String KEY_USER_ID = "extra_user_id";
    public static final String KEY_APP_ID = "extra_app_id";
    public static final String KEY_NONCE = "extra_nonce";
    public static final String KEY_SIGNATURE = "extra_sign";
    public static final String KEY_USER_INFO = "extra_user_info";
    public void launch(Activity activity, Bundle options){
        CssLogger.info(TAG, "start launch ccs sdk.");

        init(activity);

        // do-while(false) acts as a breakable block: any missing value breaks out to the toast,
        // and only the full-success path returns early.
        do {
            if(options == null){
                break;
            }

            if(TextUtils.isEmpty(options.getString(KEY_USER_ID))){
                break;
            }

            if(TextUtils.isEmpty(options.getString(KEY_APP_ID))){
                break;
            }

            if(TextUtils.isEmpty(options.getString(KEY_NONCE))){
                break;
            }

            if(TextUtils.isEmpty(options.getString(KEY_SIGNATURE))){
                break;
            }

            Intent cssIntent = new Intent(activity, CloudServiceActivity.class);
            // All extras, including the unchecked user info key, are copied to the new activity.
            cssIntent.putExtras(options);

            activity.startActivity(cssIntent);

            return;
        } while (false);

        Toast.makeText(activity, "参数不足", Toast.LENGTH_SHORT).show();
    }
}

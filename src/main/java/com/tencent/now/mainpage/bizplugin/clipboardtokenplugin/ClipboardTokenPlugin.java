/*
 * Watches the clipboard for a channel token and offers to exchange it. On init, and again on each
 * ForegroundEvent, it reads the first clipboard item. If that text starts with channelPrefix, it
 * sends the text to the server to verify. A successful reply shows a TokenExchangeFragment with a
 * URL built from the reply's app id and key, then clears the clipboard. Separately, onInit fetches
 * config key 2116 through UserConfigData and saves its value in shared preferences.
 */
package com.tencent.now.mainpage.bizplugin.clipboardtokenplugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.event.ForegroundEvent;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.popup.IPopup;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.now.mainpage.bizplugin.framework.UICommandCenter;
import com.tencent.pb.ProtocalTokenExchange;

/**
 * 剪贴板口令插件Plugin
 */
public class ClipboardTokenPlugin extends BasePlugin {
    private final String TAG = "ClipboardTokenPlugin";
    private final String prefsName = "TOKEN_REWARD_EXCHANGE_CONFIG";
    private final String prefsKey = "TOKEN_REWARD_EXCHANGE_CONFIG_KEY";
    private final String exchangeBaseUrl = "https://exchange.example/activity/token/index.html?";
    /**
     * Clipboard text without this prefix is dropped before any network call.
     */
    private final String channelPrefix = "channelcmb-";
    /**
     * Created in onInit after the first check; onRelease calls removeAll on it to detach the
     * foreground listener.
     */
    private Eventor eventor;
    private UserConfigData configData;
    /**
     * Every return to the foreground triggers a full check, so the same clipboard text is sent
     * again until a successful verification clears it.
     */
    private OnEvent<ForegroundEvent> foregroundListener = new OnEvent<ForegroundEvent>() {
        @Override
        public void onRecv(ForegroundEvent o) {
            onForeground(o);
        }

        public void onForeground(ForegroundEvent foregroundEvent) {
            LogUtil.i(TAG, "switch to front");
            // 回到前台时重新检查剪贴板口令
            checkClipboardToken();
        }
    };

    @Override
    public void onInit() {
        // 获取口令兑换配置
        fetchExchangeConfig();
        //查看剪切板
        checkClipboardToken();
        // The listener is attached after the first check, so the initial check comes from onInit
        // rather than from an event.
        eventor = new Eventor();
        eventor.addOnEvent(foregroundListener);
    }

    @Override
    public void onRelease() {
        if (eventor != null) {
            eventor.removeAll();
        }
    }

    /**
     * 检查剪贴板的口令
     */
    private void checkClipboardToken() {
        final String tokenStr = readClipboardText();
        // Blank also covers the empty string that readClipboardText returns when there is no
        // activity, no clip or no text.
        if (StringUtil.isBlank(tokenStr)) {
            LogUtil.v(TAG, "no str in clipboard just return!");
            return;
        }
        LogUtil.i(TAG, "token length is " + tokenStr.length());
        if (!tokenStr.startsWith(channelPrefix)) {
            LogUtil.v(TAG, "token not comfort!");
            return;
        }
        ProtocalTokenExchange.VerifyCDKeyReq req = new ProtocalTokenExchange.VerifyCDKeyReq();
        req.cd_key.set(tokenStr);
        CsTask task = new CsTask().setCmd(1236).setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        ProtocalTokenExchange.VerifyCDKeyRsp rsp = new ProtocalTokenExchange.VerifyCDKeyRsp();
                        try {
                            rsp.mergeFrom(data);
                            // The URL uses the key echoed back in the reply, not the clipboard
                            // text.
                            String strToken = rsp.cd_key.get();
                            LogUtil.i(TAG, "strToken is " + strToken);
                            int verifyResult = rsp.result.get();
                            if (verifyResult == 0) {
                                int activityId = rsp.app_id.get();
                                LogUtil.i(TAG, "appid is " + activityId);
                                // For example, app_id 7 and key "channelcmb-abc" give the base
                                // followed by "activity=7&token=channelcmb-abc".
                                String targetUrl = exchangeBaseUrl + "activity=" + activityId + "&token=" + strToken;
                                LogUtil.i(TAG, "targetUrl is " + targetUrl);
                                // The dialog goes on the top alive activity, which need not be the
                                // one this plugin belongs to.
                                showExchangeDialog(targetUrl);
                                //查询成功后清除剪切板缓存
                                clearClipboard();
                            } else {
                                LogUtil.w(TAG, "virify not success token " + strToken + " verifyResult is " + verifyResult);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.w(TAG, "InvalidProtocolBufferMicroException");
                            LogUtil.logException(e);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        // 超时回调
                        LogUtil.w(TAG, "onTimeout");
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String errMsg) {
                        // 出错回调
                        LogUtil.e(TAG, "onError code is " + i + " msg " + errMsg);
                    }
                });
        // The callbacks above must be attached before sendMessage.
        task.sendMessage(req);
    }

    @Override
    public void init(UICommandCenter commandCenter, AppActivity activity, IPopup popup, Bundle bundle) {
        super.init(commandCenter, activity, popup, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取剪贴板中的口令
     */
    private String readClipboardText() {
        // An empty string, not null, is the "nothing found" value callers test with isBlank.
        String str = "";
        if (getActivity() == null) {
            LogUtil.i(TAG, "clearClipboard getAppActivity()==null");
            return str;
        }
        ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip returns null when the clipboard is empty, which is handled below.
        ClipData clipData = manager.getPrimaryClip();
        if (clipData != null) {
            // Only the first item is read; getText is null for items that hold no text, such as a
            // URI or an intent.
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null && item.getText() != null) {
                str = clipData.getItemAt(0).getText().toString();
                LogUtil.v(TAG, "getTokenFromClipboard str length is " + str.length());
            }
        }
        return str;
    }

    /**
     * 获取口令兑换配置
     */
    private void fetchExchangeConfig() {
        LogUtil.i(TAG, "updateTokenExchangeCenterConfig");
        configData = new UserConfigData();
        UserConfigData.ISwitchResult listener = new UserConfigData.ISwitchResult() {
            @Override
            public void onResult(int code, String value) {
                LogUtil.i(TAG, "code is " + code + " value is" + value);
                // Error codes and the -1 timeout from UserConfigData come through this same
                // callback; they reach the default branch and are only logged.
                switch (code) {
                    case 2116:
                        LogUtil.v(TAG, " mSwitchSvr.onRecv value is " + value);
                        SharedPreferences.Editor prefs = new SharePreferenceUtil(AppRuntime.getContext(), prefsName).getEditor();
                        // apply writes in the background, so a read made right after this may
                        // still see the old value.
                        prefs.putString(prefsKey, value).apply();
                        break;
                    default:
                        LogUtil.v(TAG, "code is " + code + " value is " + value);
                }
            }
        };
        LogUtil.i(TAG, "mSwitchSvr send");
        // The listener is set before fetch because the fetch callbacks read it when the reply
        // arrives.
        configData.addKey(2116).setListener(listener).fetch();
    }

    /**
     * 显示前往兑换页面的Dialog
     */
    private void showExchangeDialog(String targetUrl) {
        LogUtil.i(TAG, "targetUrl is " + targetUrl);
        TokenExchangeFragment dialogFragment = new TokenExchangeFragment();
        dialogFragment.setTargetUrl(targetUrl);
        // Uses the fragment manager of the top alive activity, so the dialog appears over whatever
        // screen is in front.
        dialogFragment.show(AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager(), "TokenExchangeFragment");
    }

    /**
     * 清理剪贴板内容
     */
    public void clearClipboard() {
        if (getActivity() == null) {
            LogUtil.i(TAG, "clearClipboard getAppActivity()==null");
            return;
        }
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        try {
            // The current clip is set again and then replaced with null text; any exception from
            // the clipboard service is logged and swallowed.
            cm.setPrimaryClip(cm.getPrimaryClip());
            cm.setText(null);
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
    }
}

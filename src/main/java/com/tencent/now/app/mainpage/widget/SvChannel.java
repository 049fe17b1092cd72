/*
 * Implements the short-video SDK's ICSChannel on top of the app. Each account getter reads
 * AppRuntime's AccountInfo afresh, while isLogin asks the login manager instead. Config requests
 * go out as a CsTask on command 20740, sub-command 2, and their results come back only through the
 * SDK callback. The phone auth check answers by posting an event rather than returning a value.
 */
package com.tencent.now.app.mainpage.widget;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.auth.AuthStateMgr;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.shortvideo.model.camera.Watermark;
import com.tencent.shortvideo.utils.net.ICSChannel;

import java.io.File;

/**
 * The app's side of the short video module (NowSvManager hands it to SvManager): the logged-in
 * account, the module's config requests over the CS channel (common config service 20740/2),
 * the auth state (posted as ShortVideoAuthEvent) and the module's resource folder.
 */
public class SvChannel implements ICSChannel {

    /**
     * The folder is files/shortvideo under the given context; getResourceDir passes AppRuntime's
     * context.
     */
    public static File getRootDir(Context context) {
        return new File(context.getFilesDir(), "shortvideo");
    }

    @Override
    public boolean requestCmd(byte[] request, final CsCmdCallback callback) {
        // Receive, error and timeout are each forwarded to the SDK callback; a timeout becomes an
        // error with code -1 and the message "timeout".
        new CsTask().setCmd(20740).setSubCmd(2)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        callback.onSuccess(data);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        callback.onError(-1, "timeout");
                    }
                })
                .send(request);
        // Returns true whatever the outcome, since the callbacks carry the result.
        return true;
    }

    /**
     * Fetched on each call, so every getter reflects the current account rather than one captured
     * earlier.
     */
    private AccountInfo account() {
        return AppRuntime.getAccountInfo();
    }

    @Override
    public long getUid() {
        return account().getUid();
    }

    @Override
    public boolean isLogin() {
        return AppRuntime.getLoginManager().isLoggedIn();
    }

    @Override
    public String getOpenId() {
        return account().getOpenId();
    }

    @Override
    public String getAccessToken() {
        return account().getAccessToken();
    }

    @Override
    public byte[] getBizData() {
        return account().getSigE();
    }

    @Override
    public void pack(Bundle bundle) {
        // Each key holds the matching getter's value: tinyid is the account's user id, uin its QQ
        // uin, and a2 the sigB bytes.
        bundle.putLong("uid", getUid());
        bundle.putLong("tinyid", getTinyId());
        bundle.putLong("uin", getOriginalQQ());
        bundle.putByteArray("a2", getA2());
        bundle.putString("openid", getOpenId());
        bundle.putInt("login_type", getLoginType());
    }

    @Override
    public byte[] getA2() {
        return account().getSigB();
    }

    @Override
    public int getLoginType() {
        return account().getAccountType();
    }

    @Override
    public long getOriginalQQ() {
        return account().getUin();
    }

    @Override
    public long getTinyId() {
        return account().getUserId();
    }

    @Override
    public void checkShortVideoAuth() {
        // Answers asynchronously: the current phone-auth state goes out as a ShortVideoAuthEvent
        // to subscribers instead of being returned.
        EventCenter.post(new ShortVideoAuthEvent(AppRuntime.getComponent(AuthStateMgr.class).getPhoneAuthState()));
    }

    @Override
    public String getResourceDir() {
        return getRootDir(AppRuntime.getContext()).getAbsolutePath();
    }

    @Override
    public Watermark getWatermark() {
        return new Watermark();
    }
}

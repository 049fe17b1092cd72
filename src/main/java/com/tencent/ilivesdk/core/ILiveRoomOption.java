/*
 * Holds settings for entering a room. The setters return this, so calls can be chained, for
 * example new ILiveRoomOption().setUserSig(sig).setAuthBuffer(buf). Fields such as timeoutMs,
 * retryCount and qualityLevel have getters but no setter here, so they return their initial
 * values. The last three public fields are set directly rather than through setters.
 */
package com.tencent.ilivesdk.core;

import android.view.ViewGroup;

import com.tencent.mediasdk.interfaces.IAVCoreEventCallback;
import com.tencent.mediasdk.interfaces.IParam;

public class ILiveRoomOption
{
    private boolean enableAudio = true;         ///< 音频开关
    private boolean autoRecvVideo = true;       ///< 自动接收视频
    private boolean autoRecvAudio = true;       ///< 自动接收音频
    private int roleType = 0;           ///< 角色类型
    private boolean enableBeauty = true;        ///< 是否开启美颜
    private boolean enableSpeaker = true;
    /**
     * Initial value -1. GetTimeoutMs returns it unchanged because this class never assigns it.
     */
    private long timeoutMs = -1;               ///< 超时时间，单位ms
    private String userSig = "";                ///< 签名
    private int retryCount = 0;                ///< 重试次数
    private byte[] authBuffer = null;           ///< Auth鉴权Buffer
    private int qualityLevel = 0;              ///< 画质等级
    private boolean autoReconnect = false;      ///< 是否打开自动重试
    private boolean screenShare = false;        ///< 是否是屏幕共享
    private boolean debugMode = false;
    private String controlRole = "";           ///< 流控角色

    private onExceptionListener exceptionListener = null;   ///< 异常错误回调

    /**
     * These public fields bypass the chained setters, and each stays null until a caller assigns
     * it.
     */
    public IParam param = null;
    public ViewGroup renderContainer = null;
    public IAVCoreEventCallback eventCallback =  null;

    public ILiveRoomOption setEnableAudio(boolean enableAudio) {
        this.enableAudio = enableAudio;
        return this;
    }

    public ILiveRoomOption setAutoRecvVideo(boolean autoRecvVideo) {
        this.autoRecvVideo = autoRecvVideo;
        return this;
    }

    public ILiveRoomOption setUserSig(String userSig) {
        this.userSig = userSig;
        return this;
    }

    /**
     * Stores the caller's array reference without copying it, so later changes to that array show
     * up through getAuthBuffer.
     */
    public ILiveRoomOption setAuthBuffer(byte[] authBuffer) {
        this.authBuffer = authBuffer;
        return this;
    }

    public ILiveRoomOption setControlRole(String controlRole) {
        this.controlRole = controlRole;
        return this;
    }

    /**
     * ScreenShare, enableAudio and controlRole have setters but no getter in this class.
     */
    public ILiveRoomOption setScreenShare(boolean bScreenShare) {
        this.screenShare = bScreenShare;
        return this;
    }

    public boolean getAutoRecvVideo() {
        return autoRecvVideo;
    }

    public boolean getAutoRecvAudio() {
        return autoRecvAudio;
    }

    public boolean getEnableBeauty() {
        return enableBeauty;
    }

    public boolean getEnableSpeaker() { return enableSpeaker; }

    public long getTimeoutMs() { return timeoutMs; }

    public String getUserSig() { return userSig; }

    public int getRetryCount() { return retryCount; }

    public byte[] getAuthBuffer() { return authBuffer; }

    public int getQualityLevel() { return qualityLevel; }

    public boolean getAutoReconnect() { return autoReconnect; }

    public onExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    /**
     * The receiver gets a numeric code and module plus a message, unlike ILiveCallBack.onError,
     * which takes the module as a String.
     */
    public interface onExceptionListener {
        /**
         * 异常回调接口
         */
        void onException(int code, int module, String errMsg);
    }
}

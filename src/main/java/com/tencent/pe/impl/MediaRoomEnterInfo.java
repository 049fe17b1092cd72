/*
 * Carries the parameters of one room-enter request. The enter mode is fixed by the constructor,
 * while the event callback and request key are set through setters that return this so they can be
 * chained. The timestamps, data, autoEnter and resumed fields are only read here, so they keep
 * their declared defaults. release() drops the callback, then clears and drops the request key.
 */
package com.tencent.pe.impl;

import com.tencent.mediasdk.interfaces.IAVCoreEventCallback;
import com.tencent.mediasdk.nowsdk.video.RequestKey;
import com.tencent.pe.core.MediaRoomInfo;

public class MediaRoomEnterInfo extends MediaRoomInfo {

    private byte[] data;
    private IAVCoreEventCallback callback;

    public long roomId = 0L; // 房间ID
    public String roomName = null; // 房间名称
    public String userId = null; // 用户ID
    private RequestKey requestKey;
    private long timestampA = 0L;
    private long timestampB = 0L;
    private long timestampC = 0L;
    private boolean autoEnter = false; // 是否是自动进入
    private boolean resumed = false;

    /**
     * Starts at -1, but the constructor always overwrites it with the caller's value.
     */
    private int enterMode = -1;

    public MediaRoomEnterInfo(int audioStyleType, int enterMode) {
        super(audioStyleType);
        this.enterMode = enterMode;
    }

    public IAVCoreEventCallback getCallback() {
        return callback;
    }

    /**
     * Returns this so the setters can be chained, e.g. new MediaRoomEnterInfo(a,
     * m).setCallback(cb).setRequestKey(k).
     */
    public MediaRoomEnterInfo setCallback(IAVCoreEventCallback callback) {
        this.callback = callback;
        return this;
    }

    public MediaRoomEnterInfo setRequestKey(RequestKey requestKey) {
        this.requestKey = requestKey;
        return this;
    }

    public boolean isAutoEnter() {
        return autoEnter;
    }

    public int getEnterMode() { return enterMode; }

    public boolean isResumed() {
        return resumed;
    }

    public RequestKey getRequestKey() {
        return requestKey;
    }

    public long getTimestampA() {
        return timestampA;
    }

    public long getTimestampB() {
        return timestampB;
    }

    public long getTimestampC() {
        return timestampC;
    }

    public byte[] getData() {
        return data;
    }

    public void release()
    {
        this.callback = null;
        // The key may never have been set, so it is cleared only when present; nulling it
        // afterwards makes getRequestKey() return null.
        if(requestKey != null){
            requestKey.clear();
            requestKey = null;
        }
    }

}

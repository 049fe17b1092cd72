/*
 * Keeps two boolean flags and a channel signature string in memory for other code to set and read.
 * The setters and getters touch only these fields, and onDestroy puts all three back to empty
 * values.
 */
package com.tencent.now.room;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

/**
 * 用来存储房间内的共享数据
 */
public class RoomDataCenter implements RuntimeComponent {

    private boolean uploadingAV = false;
    /**
     * 是否处在 正在选择 答题排位组内
     */
    private boolean inAnswerRooming = false;
    /**
     * channel 签名
     */
    private String channelSign;

    /**
     * 设置当前上传状态
     */
    public void updateUpdateAVStatus(boolean uploadingAV) {
        this.uploadingAV = uploadingAV;
    }

    // 当前是否已经在上传AV
    public boolean isUploadingAV() {
        return uploadingAV;
    }

    public void setInAnsewerRooming(boolean inAnswerRooming) {
        this.inAnswerRooming = inAnswerRooming;
    }

    public boolean isInAnswerRooming() {
        return this.inAnswerRooming;
    }

    public void updateChannelSign(String channelSign) {
        this.channelSign = channelSign;
    }

    public String getChannelSign() {
        return this.channelSign;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
        uploadingAV = false;
        inAnswerRooming = false;
        // After onDestroy getChannelSign returns an empty string, whereas before any update it
        // returns null, so a caller may see either value for "no signature".
        channelSign = "";
    }
}

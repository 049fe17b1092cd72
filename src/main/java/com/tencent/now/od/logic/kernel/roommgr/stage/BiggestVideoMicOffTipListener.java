/*
 * Callback for showing a mic-off tip, given one boolean.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

public interface BiggestVideoMicOffTipListener {
    /**
     * 指定哪个人上麦：
     * 选手上麦但麦序没满;禁画面连续云毙;点击自己上麦按钮
     *
     * @param name
     */
    void onMicOffTip(boolean name);
}

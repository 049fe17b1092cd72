/*
 * Declares a class whose only member is an empty nested listener interface.
 */
package com.tencent.hy.module.liveroom.ui;

public class AnimationGift {

    /**
     * 礼物动画结束后的通知
     */
    public interface OnAnimFinishListener {
    }
}

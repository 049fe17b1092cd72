/*
 * Carries a single subscribed flag and nothing else.
 */
package com.tencent.hy.module.room;

/**
 * 关注按钮被点击。
 */
public class AnchorSubscribeClickEvent {
    public boolean subscribed;
}

/*
 * Link view model operations: set a time limit with success and failure callbacks, report link
 * state, and refresh both queues.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

/**
 * 连麦View的ViewModel
 */
public interface ILinkViewModel
{
    void setTimeLimit(long value, Runnable success, Runnable failure);

    boolean isLinked();
    void refreshAnchorQueue();
    void refreshAudienceQueue();
}

/*
 * Callbacks keyed by user id for when a video view is added or removed.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

/**
 * 视频区域变更， view创建/销毁
 */
public interface VideoViewListener
{
    void onVideoViewAdded(long uid);
    void onVideoViewRemoved(long uid);
}

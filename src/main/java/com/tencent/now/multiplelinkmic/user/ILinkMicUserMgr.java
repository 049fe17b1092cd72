/*
 * Contract for keeping link-mic user objects in step with the lists and video events pushed from
 * below. Callers run init, then setContainers, then refreshUserList and state queries, and destroy
 * at the end.
 */
package com.tencent.now.multiplelinkmic.user;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.hy.module.room.VideoBroadcastEventNew;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener;

/**
 * 负责维护连麦user对象,维护连麦的状态
 * 负责和底层交互连麦的流程
 */

public interface ILinkMicUserMgr {

    void init(Context context);

    void setContainers(ViewGroup root, ViewGroup bottomLinkRoot);
    /**
     * @return true -> list assigned
     */
    boolean refreshUserList(ILinkMicStateListener.LinkMicChangeInfo info);

    boolean hasLinkMicUser();

    boolean setStateStopped();

    boolean refreshAnchorVideoState(VideoBroadcastEventNew event);

    void destroy();
}

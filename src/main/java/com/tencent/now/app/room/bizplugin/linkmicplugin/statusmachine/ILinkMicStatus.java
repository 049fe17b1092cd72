/*
 * Declares the events a link-mic status handles; the machine forwards each call to its current
 * status, and a status either ignores an event with an empty body or passes it on after a status
 * change.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine;

import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

/**
 * 连麦状态接口
 */

public interface ILinkMicStatus {
    void switchOn(boolean isInitiative,LinkMicProto.LinkConfig payload);
    void switchOff(boolean isInitiative);
    void configure(boolean isInitiative,LinkMicProto.LinkConfig payload);
    void toggleVideo(boolean isInitiative);
    void linking(LinkUserInfo linkUserInfo, boolean isAgree);
    void showVideo();
    void pauseVideo();
    void closeLink(LinkUserInfo linkUserInfo, boolean isInitiative, boolean isFinishByOpenSDK);
    void linkImeOff(LinkUserInfo linkUserInfo);
}

/*
 * Declares the link-mic service, generic over the apply request type T and the result type V
 * shared by the apply call and all three query calls. Cancelling takes only a user id and returns
 * nothing. Push listeners receive user join, leave, kick and mute events, state changes, invites,
 * and requests whose handler returns a boolean.
 */
package com.tencent.extroom.ksong.service.basicservice.interfaces;

import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.basicservice.IServices;

/**
 * K歌-连麦相关服务
 */
public interface ILinkMicService<T, V> extends IServices {

    // 申请连麦（连麦类型）
    void applyLinkMic(T request, int preKsong, IProtoRspCallback<V> callBack);

    // 取消连麦
    void cancelLinkMic(long uin);

    // 查询连麦状态
    void queryLinkMicState(long roomid, IProtoRspCallback<V> callBack);

    // 查询连麦列表
    void queryLinkMicList(IProtoRspCallback<V> callBack);

    void queryLinkMicUsers(IProtoRspCallback<V> callBack);


    interface OnLinkMicPushListener extends IServices.OnPushListener {
        void onUserJoined(KLinkMicUserInfo micUserInfo);

        void onUserLeft(KLinkMicUserInfo micUserInfo);

        void onUserKicked(KLinkMicUserInfo micUserInfo);

        void onUserMuted(KLinkMicUserInfo mcUser);

        boolean onRequestReceived(long uin, String title, long roomId);

        void onLinkMicState(int state);

        void onInviteReceived(long uid, String title);

    }
}

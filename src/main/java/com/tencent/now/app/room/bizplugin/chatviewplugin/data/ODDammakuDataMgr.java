/*
 * Sends a danmaku with danmaku_type 1 through the same CS command and sub-command that the noble
 * send uses. The room context is fixed at construction. A send is skipped when any of three
 * intercept flags is 1 or when the context is null. The reply is parsed only to log its ret code,
 * so no state is updated from it.
 */
package com.tencent.now.app.room.bizplugin.chatviewplugin.data;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.proto.NobilityDanmakuProto;

/**
 * 排队弹幕数据管理
 */
public class ODDammakuDataMgr {

    private final String tag = "ODDammakuDataMgr";
    /**
     * Set only in the constructor; a null context makes every send a no-op.
     */
    private RoomContext roomContext;

    public ODDammakuDataMgr(RoomContext context) {
        this.roomContext = context;
    }

    /**
     * 发送 排队弹幕
     */
    public void sendOdDanmaku(String message, int hasOdPrivilege) {

        // If any of the three intercept flags equals 1 the send stops here, before a request
        // exists.
        if (AppRuntime.getComponent(MsgInterceptProvider.class).getNobilityMode() == 1
                || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1
                || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1) {
            LogUtil.i("MSG_BLOCK", "key2 key3 key4 1, intercept send od danmaku req");
            return;
        }

        if (roomContext == null) {
            return;
        }
        NobilityDanmakuProto.PushMsgReq req = new NobilityDanmakuProto.PushMsgReq();
        // danmaku_type is fixed at 1 and hasOdPrivilege is written into noble_level; the type
        // field set by the noble send stays unset here.
        req.danmaku_type.set(1);
        req.noble_level.set(hasOdPrivilege);
        req.message.set(message);
        req.anchor_uid.set(roomContext.getAnchorUid());
        req.room_id.set((int) roomContext.getMainRoomId());
        req.sub_room_id.set((int) roomContext.getSubRoomId());


        // Timeout and error are only logged; nothing is retried.
        new CsTask()
                .setCmd(0x7624)
                .setSubCmd(2)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.d(tag, "0x7624 0x2 onTimeout");
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e(tag, "0x7624 0x2 onError code is: " + i + " msg is: " + s);
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        LogUtil.i(tag, "0x7624 0x2 onRecv");
                        NobilityDanmakuProto.PushMsgRsp rsp = new NobilityDanmakuProto.PushMsgRsp();
                        try {
                            rsp.mergeFrom(bytes);
                            // Only the ret code is logged; success and failure are handled alike,
                            // and no state is updated.
                            LogUtil.i(tag, "0x7624 0x2 recev result: " + rsp.ret.get());

                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .sendMessage(req);

    }


}

/*
 * Sends noble-danmaku requests over the CS channel and feeds the replies back into UI state.
 * queryDanmakuNum sends sub-command 1 and passes a successful reply to the select controller.
 * sendNobilityDanmaku first checks three intercept flags from MsgInterceptProvider, then builds a
 * PushMsgReq from the room context. On a successful reply it writes either the remaining danmaku
 * count into the controller or the balance into ChatViewLogic, depending on the reply type. The
 * controller comes in through the constructor; the room context must be set before a send goes
 * out, and the ChatViewLogic must be set before a balance can be stored.
 */
package com.tencent.now.app.room.bizplugin.chatviewplugin.data;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.chatviewplugin.ChatViewLogic;
import com.tencent.now.app.room.bizplugin.chatviewplugin.widget.NobilityDanmakuSelectController;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.proto.NobilityDanmakuProto;

/**
 * 贵族弹幕数据管理
 */
public class NobilityDataMgr {

    /**
     * Receives query results and the updated count; each use is null-checked, so a null controller
     * just drops those updates.
     */
    private NobilityDanmakuSelectController selectController;
    private ChatViewLogic chatViewLogic;
    private final String tag = "NobilityDataMgr";
    /**
     * Source of the anchor uid and the room ids; while it is null, sendNobilityDanmaku returns
     * without sending.
     */
    private RoomContext roomContext;

    public NobilityDataMgr(NobilityDanmakuSelectController controll) {
        this.selectController = controll;
    }

    public void setRoomContext(RoomContext context) {
        roomContext = context;
    }

    public void setChatViewLogic (ChatViewLogic chatViewLogic) {
        this.chatViewLogic = chatViewLogic;
    }

    /**
     * 查询当前贵族弹幕的 数量
     */
    public void queryDanmakuNum() {
        // The request carries no fields and goes out as-is under command 0x7624, sub-command 1;
        // timeout and error only log, so a failed query leaves the controller untouched.
        NobilityDanmakuProto.QueryDanmakuNumReq req = new NobilityDanmakuProto.QueryDanmakuNumReq();
        new CsTask()
                .setCmd(0x7624)
                .setSubCmd(1)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.d(tag, "0x7624 0x1 onTimeout");
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e(tag, "0x7624 0x1 onError code is: " + i + " msg is: " + s);
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        LogUtil.i(tag, "0x7624 0x1 onRecv");
                        NobilityDanmakuProto.QueryDanmakuNumRsp rsp = new NobilityDanmakuProto.QueryDanmakuNumRsp();
                        try {
                            // Parsing fills rsp in place; a malformed payload throws, the
                            // exception is only printed, and nothing reaches the controller.
                            rsp.mergeFrom(bytes);
                            // A non-zero result is dropped with no log.
                            if (rsp.result.get() == 0) {
                                // 通知贵族弹幕选择控件更新
                                if (selectController != null) {
                                    selectController.onQueryResult(rsp);
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .sendMessage(req);
    }


    /**
     * 发送 贵族弹幕
     */
    public void sendNobilityDanmaku(String message, int noblityLevel, int danmakType) {
        // Each flag is fetched from the runtime component separately; if any of the three equals 1
        // the method returns before building a request, so no callback ever fires.
        if (AppRuntime.getComponent(MsgInterceptProvider.class).getNobilityMode() == 1
                || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1
                || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1) {
            LogUtil.i("MSG_BLOCK", "key2 key3 key4 is 1, intercept send nobility danmaku req");
            return;
        }

        if (roomContext == null) {
            return;
        }
        NobilityDanmakuProto.PushMsgReq req = new NobilityDanmakuProto.PushMsgReq();
        req.noble_level.set(noblityLevel);
        req.type.set(danmakType);
        req.message.set(message);
        req.anchor_uid.set(roomContext.getAnchorUid());
        req.room_id.set((int) roomContext.getMainRoomId());
        req.sub_room_id.set((int) roomContext.getSubRoomId());

        // Same command as the query but sub-command 2; only the receive path changes any state.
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
                            // This reply reports its status in ret, not in result as the query
                            // reply does.
                            if (rsp.ret.get() == 0) {
                                // 通知贵族弹幕选择控件更新
                                if (selectController != null) {
                                    // Reply type 0 updates the controller's remaining danmaku
                                    // count, type 1 stores u64_balance on ChatViewLogic, and any
                                    // other type is logged as an error. All three branches sit
                                    // inside the selectController null check, so the balance is
                                    // stored only when a controller is present too.
                                    if (rsp.type.get() == 0) {
                                        selectController.danmakuCount = rsp.num.get();
                                    } else if (rsp.type.get() == 1) {
                                        if (chatViewLogic != null) {
                                            chatViewLogic.balance = rsp.u64_balance.get();
                                        }
                                    } else {
                                        LogUtil.e(tag, "NobilityDataMgr onRecv : " + rsp.type.get());
                                    }
                                }
                            } else {
                                // A non-zero ret is only logged at debug level; no state changes.
                                LogUtil.d(tag, "PushMsgRsp result is: " + rsp.ret.get());
                            }

                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .sendMessage(req);
    }


}

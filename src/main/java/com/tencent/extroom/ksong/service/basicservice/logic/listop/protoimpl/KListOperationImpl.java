/*
 * Static helpers that send karaoke room and rank requests over CsTask and report each outcome
 * through an IProtoRspCallback as a code, a message and a payload. Each method serialises a
 * request proto, picks a command and sub-command, and attaches timeout, error and receive handlers
 * before sending. Timeouts report -100, and transport errors report -101 with the server message,
 * except in getStageInfo, which passes the error code through. On receipt the response is decoded
 * and its result code or parsed model is forwarded, with a null payload on failure. Room ids are
 * narrowed to int before sending.
 */
package com.tencent.extroom.ksong.service.basicservice.logic.listop.protoimpl;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.service.basicservice.logic.listop.MicListInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KRoomStageInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.RankUserInfo;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.ilive_karaoke_rank.ilive_karaoke_rank;
import com.tencent.ilive_karaoke_room.ilive_karaoke_room;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;
import java.util.List;

public class KListOperationImpl {
    private KListOperationImpl() {
    }

    /**
     * 获取房间流中麦列表
     */
    public static void getMicList(final long roomId, final IProtoRspCallback<MicListInfo> callback) {
        final ilive_karaoke_room.GetKaraokeListReq req = new ilive_karaoke_room.GetKaraokeListReq();
        // The cast keeps only the low 32 bits of roomId, so ids above Integer.MAX_VALUE reach the
        // server changed; the other methods narrow the same way.
        req.room_id.set((int) roomId);
        new CsTask().setCmd(0x7512).setSubCmd(0x11).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i("KListOperationImpl", "getKList--onTimeout!");
                // callback must be non-null here: the timeout and error handlers call it without
                // the check used on the receive path.
                callback.onEvent(-100, "time out", null);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.i("KListOperationImpl", "getKList--error-:" + code + ";" + msg);
                // The transport error code is only logged; the caller always sees -101.
                callback.onEvent(-101, msg, null);
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                LogUtil.i("KListOperationImpl", "getKList: on Recv! ");
                parseMicList(data, callback);
            }
        }).send(req.toByteArray());
    }

    /**
     * Decodes raw response bytes into a MicListInfo and, when callback is non-null, reports one
     * outcome: 0 with the info, or -101 with "null list" or "exception".
     */
    static void parseMicList(byte[] data, final IProtoRspCallback<MicListInfo> callback) {
        ilive_karaoke_room.GetKaraokeListRsp rsp = new ilive_karaoke_room.GetKaraokeListRsp();
        try {
            rsp.mergeFrom(data);
            // An absent or empty user list is reported as -101 rather than as success with no
            // users.
            if (rsp.user_info.get() != null && rsp.user_info.get().size() != 0) {
                List<KLinkMicUserInfo> list = new ArrayList<KLinkMicUserInfo>(rsp.user_info.get().size());
                // The caller's own entry is taken from mine_info, and only when the user list is
                // non-empty.
                KLinkMicUserInfo selfInfo = KLinkMicUserInfo.fromKaraokeUserInfo(rsp.mine_info.get());
                // Users keep the response order; the list is presized to that count.
                for (ilive_karaoke_room.KaraokeUserInfo info : rsp.user_info.get()) {
                    list.add(KLinkMicUserInfo.fromKaraokeUserInfo(info));
                }

                // A uid of 0 or below means there is no usable self entry; for example, a
                // mine_info with uid 0 gives selfInfo null while userList is still filled.
                if (selfInfo.uid <= 0) {
                    selfInfo = null;
                }

                MicListInfo info = new MicListInfo();
                info.userList = list;
                info.selfInfo = selfInfo;

                // With a null callback the decoded list is built and then discarded.
                if (callback != null) {
                    callback.onEvent(0, null, info);
                }

            } else {
                if (callback != null) {
                    callback.onEvent(-101, "null list", null);
                }
            }

        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException("KListOperationImpl", e);
            if (callback != null) {
                callback.onEvent(-101, "exception", null);
            }

        }
    }

    /**
     * 顶麦操作
     */
    public static void putOnTop(final long singer_uid, final long roomId, final IProtoRspCallback callback) {
        ilive_karaoke_room.PutOnTopReq req = new ilive_karaoke_room.PutOnTopReq();
        req.singer_uid.set(singer_uid);
        req.room_id.set((int) roomId);
        new CsTask().setCmd(0x7512).setSubCmd(3).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i("KListOperationImpl", "topMic--onTimeout!");
                callback.onEvent(-100, "time out", null);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.i("KListOperationImpl", "topMic--error-:" + code + ";" + msg);
                callback.onEvent(-101, msg, null);
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                LogUtil.i("KListOperationImpl", "topMic: on Recv! ");
                ilive_karaoke_room.PutOnTopRsp rsp = new ilive_karaoke_room.PutOnTopRsp();
                try {
                    rsp.mergeFrom(data);
                    if (callback != null) {
                        // A non-zero server result, such as 5, is passed as the code with err_msg
                        // as the message, and 0 becomes "success"; both carry a null payload.
                        if (rsp.result.get() != 0) {
                            callback.onEvent(rsp.result.get(), rsp.err_msg.get(), null);
                        } else {
                            callback.onEvent(0, "success", null);
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // If the response fails to decode it is only printed, and callback is not
                    // called on this path.
                    e.printStackTrace();
                }
            }
        }).send(req.toByteArray());
    }

    /**
     * 删麦操作
     */
    public static void kickOutOfStage(final long singer_uid, final long roomId, final IProtoRspCallback callback) {
        ilive_karaoke_room.KickOutOfStageReq req = new ilive_karaoke_room.KickOutOfStageReq();
        req.singer_uid.set(singer_uid);
        req.room_id.set((int) roomId);
        new CsTask().setCmd(0x7512).setSubCmd(0x10).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i("KListOperationImpl", "delMic--onTimeout!");
                callback.onEvent(-100, "time out", null);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.i("KListOperationImpl", "delMic--error-:" + code + ";" + msg);
                callback.onEvent(-101, msg, null);
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                LogUtil.i("KListOperationImpl", "delMic: on Recv! ");
                ilive_karaoke_room.KickOutOfStageRsp rsp = new ilive_karaoke_room.KickOutOfStageRsp();
                try {
                    rsp.mergeFrom(data);
                    if (callback != null) {
                        // Same result mapping as putOnTop, with the branches in the other order.
                        if (rsp.result.get() == 0) {
                            callback.onEvent(0, "success", null);
                        } else {
                            callback.onEvent(rsp.result.get(), rsp.err_msg.get(), null);
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // As in putOnTop, a decode failure is printed and callback is not called.
                    e.printStackTrace();
                }
            }
        }).send(req.toByteArray());
    }

    /**
     * 切换到下一个
     */
    public static void playNextOne(final long singer_uid, final long roomId, final IProtoRspCallback callback) {
        // Reuses the KickOutOfStageReq message; only the sub-command differs from kickOutOfStage.
        ilive_karaoke_room.KickOutOfStageReq req = new ilive_karaoke_room.KickOutOfStageReq();
        req.singer_uid.set(singer_uid);
        req.room_id.set((int) roomId);
        new CsTask().setCmd(0x7512).setSubCmd(4).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i("KListOperationImpl", "nextOne--onTimeout!");
                callback.onEvent(-100, "time out", null);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.i("KListOperationImpl", "nextOne--error-:" + code + ";" + msg);
                callback.onEvent(-101, msg, null);
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                LogUtil.i("KListOperationImpl", "nextOne: on Recv! ");
                // The response bytes are not decoded; any receipt is reported as 0 with an empty
                // message.
                if (callback != null) {
                    callback.onEvent(0, "", null);
                }
            }
        }).send(req.toByteArray());
    }

    /**
     * 直播间房间成员查询K王排行榜列表
     */
    public static void getKingRankList(final long uid, final long roomId, final int start, final int num, final IProtoRspCallback<List<RankUserInfo>> callback) {
        ilive_karaoke_rank.GetKaraokeRankReq req = new ilive_karaoke_rank.GetKaraokeRankReq();
        req.uid.set(uid);
        req.room_id.set((int) roomId);
        // start and num are sent as given for paging, with no range check here.
        req.start.set(start);
        req.num.set(num);

        // Sent under its own command with sub-command 1, apart from the room command shared by the
        // other methods.
        new CsTask().setCmd(0x993).setSubCmd(1).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i("KListOperationImpl", "getKsongKingList--onTimeout!");
                callback.onEvent(-100, "time out", null);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.i("KListOperationImpl", "getKsongKingList--error-:" + code + ";" + msg);
                callback.onEvent(-101, msg, null);
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                LogUtil.i("KListOperationImpl", "getKsongKingList: on Recv! ");
                ilive_karaoke_rank.GetKaraokeRankRsp rsp = new ilive_karaoke_rank.GetKaraokeRankRsp();
                try {
                    rsp.mergeFrom(data);

                    // An absent or empty rank list is reported as -101 "null list", so callers
                    // never receive an empty list with code 0.
                    if (rsp.rank.get() != null && rsp.rank.get().size() != 0) {
                        List<RankUserInfo> list = new ArrayList<RankUserInfo>(rsp.rank.get().size());
                        // Items keep server order, and each is converted by
                        // RankUserInfo.fromRankItem.
                        for (ilive_karaoke_rank.RankItem item : rsp.rank.get()) {
                            list.add(RankUserInfo.fromRankItem(item));
                        }
                        if (callback != null) {
                            callback.onEvent(0, null, list);
                        }
                    } else {
                        if (callback != null) {
                            callback.onEvent(-101, "null list", null);
                        }
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtil.logException("KListOperationImpl", e);
                    if (callback != null) {
                        callback.onEvent(-101, "exception", null);
                    }
                }
            }
        }).send(req.toByteArray());
    }

    /**
     * 获取直播间舞台信息,是否排麦，有多少个排麦者
     */
    public static void getStageInfo(long roomId, final IProtoRspCallback<KRoomStageInfo> callback) {
        ilive_karaoke_room.GetStageInfoReq req = new ilive_karaoke_room.GetStageInfoReq();
        req.room_id.set((int) roomId);
        new CsTask().setCmd(0x7512).setSubCmd(9).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                ilive_karaoke_room.GetStageInfoRsp rsp = new ilive_karaoke_room.GetStageInfoRsp();
                try {
                    rsp.mergeFrom(data);
                    KRoomStageInfo info = new KRoomStageInfo();
                    // order is stored as state and wait_user_num as index.
                    info.state = rsp.order.get();
                    info.index = rsp.wait_user_num.get();
                    // Success is reported without checking any result field in the response, and
                    // callback is never null-checked in this method.
                    callback.onEvent(0, "success", info);
                } catch (InvalidProtocolBufferMicroException e) {
                    // A decode failure is printed and callback is not called.
                    e.printStackTrace();
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int i, String s) {
                // Unlike the other requests, the transport's own error code and message reach the
                // caller unchanged.
                callback.onEvent(i, s, null);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                // A timeout still maps to -100, with the message "timeout" rather than "time out".
                callback.onEvent(-100, "timeout", null);
            }
        }).send(req.toByteArray());
    }

}

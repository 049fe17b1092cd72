/*
 * Keeps a karaoke room's admin list current for two consumers. Pushes of command 3 on a
 * RoomPushReceiver are decoded into KRoomAdminInfo lists for the listener given to
 * setPushListener. setAdmin sends a list-admin request, and its decoded reply goes to the callback
 * stored by queryAdminList. removeAdmin sends a notify request and only logs the outcome. The
 * listener and callback are plain fields shared with the push and network callbacks, so init must
 * run before setPushListener, pause registers the push handler, destroy removes the receiver's
 * listeners, and queryAdminList must be called before a setAdmin reply arrives.
 */
package com.tencent.extroom.ksong.service.basicservice.logic.kadmin;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.service.basicservice.interfaces.IKAdminService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KRoomAdminInfo;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.basicservice.IServices;
import com.tencent.ilive_karaoke_room.ilive_karaoke_room;
import com.tencent.livechatcheck.LiveChatCheck;
import com.tencent.livechatcheck.RoomAdminPush;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.push.RoomPushReceiver;

import java.io.IOException;
import java.util.ArrayList;

public class KAdminService implements IKAdminService {
    private static final String TAG = "KAdminService";

    /**
     * Created lazily by pause and kept for the life of the service so destroy can remove its
     * listeners; while it is still null, destroy does nothing.
     */
    private RoomPushReceiver pushReceiver;
    /**
     * Receives decoded admin pushes; it is set by setPushListener, cleared by init, and read
     * without a null check when a push with admins arrives.
     */
    private OnAdminPushListener pushListener;
    /**
     * Holds the last callback passed to queryAdminList; setAdmin's decoded reply is delivered
     * here, so a later queryAdminList call changes where replies go.
     */
    IProtoRspCallback<ArrayList> pushCallback;

    @Override
    public String getServiceName() {
        return "roomadmin";
    }

    @Override
    public void setPushListener(IServices.OnPushListener pushListener) {
        // The cast throws ClassCastException if the listener is not an OnAdminPushListener.
        this.pushListener = (OnAdminPushListener) pushListener;
    }

    @Override
    public void init() {
        // Clears any listener set earlier, so setPushListener has to be called after init for
        // pushes to be delivered.
        pushListener = null;
    }

    @Override
    public void pause() {
        // The receiver is created once and reused. RoomPushReceiver ignores a repeated add for
        // command 3, so the first listener stays the only one, and destroy removes it.
        if (pushReceiver == null) {
            pushReceiver = new RoomPushReceiver();
        }
        // Each call adds a new anonymous handler for push command 3, which decodes the payload and
        // reports the resulting admin list.
        pushReceiver.addListener(3, new RoomPushReceiver.PushListener() {
            @Override
            public void onPush(byte[] data, Bundle extra) {
                // A null payload is dropped without a log or event.
                if (data == null) {
                    return;
                }
                // data.toString() prints the array's identity, not its bytes.
                LogUtil.i(TAG, "mAdmChangehPushReceiver:cmd=3,data=" + data.toString()
                        + ",extra=" + extra);
                try {
                    RoomAdminPush.PushMsg_RoomAdminList pushMsg_roomAdminList = new RoomAdminPush.PushMsg_RoomAdminList();
                    pushMsg_roomAdminList.mergeFrom(data);
                    // When admins is null nothing is sent; an empty admins list still produces an
                    // onEvent call with an empty ArrayList.
                    if(pushMsg_roomAdminList.admins.get() !=null) {
                        LogUtil.i(TAG, "getAdminList,  pushMsg_RoomAdminList.admins.get().size()="
                                + pushMsg_roomAdminList.admins.get().size());
                        ArrayList<KRoomAdminInfo> adminList = new ArrayList<KRoomAdminInfo>();
                        // Order is kept: a push with admins A then B yields the two-entry list [A,
                        // B], each with its admin_uin as uid and its face_url bytes decoded as
                        // UTF-8 as logoUrl.
                        for (int i = 0; i < pushMsg_roomAdminList.admins.get().size(); i++) {
                            KRoomAdminInfo admin = new KRoomAdminInfo();
                            admin.uid = pushMsg_roomAdminList.admins.get().get(i).admin_uin.get();
                            admin.logoUrl = pushMsg_roomAdminList.admins.get().get(i).face_url.get().toStringUtf8();
                            LogUtil.i(TAG, "getAdminList,  admin.uid=" + admin.uid + " admin.logo_url="
                                    + admin.logoUrl);
                            adminList.add(admin);
                        }
                        // Code 0 and an empty message accompany every delivered list.
                        pushListener.onEvent(0, "", adminList);
                    }
                } catch (IOException e) {
                    // A payload that fails to decode is only printed; the listener gets no event.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (pushReceiver != null) {
            // Removes the listeners pause added; the receiver object is kept, so a later pause
            // reuses it.
            pushReceiver.removeAllListeners();
        }
    }

    @Override
    public void queryAdminList(IProtoRspCallback<ArrayList> adminListCallback) {
        // Only stores the callback and sends no request; results arrive when a setAdmin reply is
        // decoded.
        pushCallback = adminListCallback;
    }

    @Override
    public void removeAdmin(long target_uin) {
        LogUtil.i(TAG, "callAdmin,  mainRoomId=" + target_uin);

        ilive_karaoke_room.NotifyAdminReq notifyAdminReq = new ilive_karaoke_room.NotifyAdminReq();
        // target_uin is cast to int and sent as the request's room_id; for values beyond int range
        // the high bits are dropped.
        notifyAdminReq.room_id.set((int)target_uin);

        // Command 29970, subcommand 21; the reply, error and timeout are only logged, so the
        // caller gets no result from this method.
        CsTask csTask = new CsTask()
                .setCmd(29970)
                .setSubCmd(21)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] proto) {
                        LogUtil.e(TAG,"callAdmin,  onRecv,data=" + proto);
                        ilive_karaoke_room.NotifyAdminRsp notifyAdminRsp = new ilive_karaoke_room.NotifyAdminRsp();
                        try {
                            // The parsed response is not read further; a parse failure is logged
                            // and otherwise ignored.
                            notifyAdminRsp.mergeFrom(proto);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                            LogUtil.d(TAG, "parse LiveChatCheck.QueryChatStatusRsp error");
                        }

                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String msg) {
                        LogUtil.e(TAG, "callAdmin, errCode=" + errCode + ", msg=" + msg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e(TAG,"callAdmin,  onTimeout");
                    }
                });

        csTask.send(notifyAdminReq.toByteArray());
    }

    @Override
    public void setAdmin(long master_uin, long room_id, int state) {
        LogUtil.i(TAG, "getAdminList,  master_uin=" + master_uin + " room_id=" + room_id+",state=" + state);

        // The list-admin request carries master_uin, room_id and state, and it is wrapped in a
        // ChatCheckReqBody whose submcd 6 matches the task's subcommand.
        LiveChatCheck.ListRoomAdminReq listRoomAdminReq = new LiveChatCheck.ListRoomAdminReq();
        listRoomAdminReq.master_uin.set(master_uin);
        listRoomAdminReq.room_id.set(room_id);
        listRoomAdminReq.state.set(state);

        LiveChatCheck.ChatCheckReqBody chatCheckReqBody = new LiveChatCheck.ChatCheckReqBody();
        chatCheckReqBody.submcd.set(6);
        chatCheckReqBody.listadmin_req.set(listRoomAdminReq);

        // Error and timeout are only logged; pushCallback is called only for a decoded reply whose
        // admins list is present.
        CsTask csTask = new CsTask()
                .setCmd(16416)
                .setSubCmd(6)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] proto) {

                        LiveChatCheck.ChatCheckRspBody chatCheckRspBody = new LiveChatCheck.ChatCheckRspBody();
                        try {
                            chatCheckRspBody.mergeFrom(proto);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                            LogUtil.d(TAG, "parse LiveChatCheck.QueryChatStatusRsp error");
                            // If the outer body fails to parse, nothing more is done and no
                            // callback fires.
                            return;
                        }
                        LiveChatCheck.ListRoomAdminRsp mListRoomAdminRsp = new LiveChatCheck.ListRoomAdminRsp();
                        try {
                            // The inner response is decoded by serializing the embedded
                            // listadmin_rsp message and parsing those bytes into a new object.
                            mListRoomAdminRsp.mergeFrom(chatCheckRspBody.listadmin_rsp.get().toByteArray());
                            LogUtil.i(TAG, "getAdminList  rsp.admin_limit=" + mListRoomAdminRsp.admin_limit.get()
                                    + ",rsp.retcode=" + mListRoomAdminRsp.retcode.get()
                                    + ",rsp.msg=" + mListRoomAdminRsp.msg.get()
                                    +",rsp.is_master_in_room=" +mListRoomAdminRsp.is_master_in_room.get());


                            // Same conversion as the push path: each admin becomes a
                            // KRoomAdminInfo with uid and a UTF-8 logoUrl, and the list, possibly
                            // empty, goes out with code 0.
                            if (mListRoomAdminRsp.admins.get() != null) {
                                LogUtil.i(TAG, "getAdminList,  rsp.admins.get().size()="
                                        + mListRoomAdminRsp.admins.get().size());
                                ArrayList<KRoomAdminInfo> adminList = new ArrayList<KRoomAdminInfo>();
                                for (int i = 0; i < mListRoomAdminRsp.admins.get().size(); i++) {
                                    KRoomAdminInfo admin = new KRoomAdminInfo();
                                    admin.uid = mListRoomAdminRsp.admins.get().get(i).admin_uin.get();
                                    admin.logoUrl = mListRoomAdminRsp.admins.get().get(i).face_url.get().toStringUtf8();
                                    LogUtil.i(TAG, "getAdminList,  admin.uid=" + admin.uid + " admin.logo_url="
                                            + admin.logoUrl);
                                    adminList.add(admin);
                                }
                                // pushCallback must already have been set by queryAdminList when
                                // this reply arrives.
                                pushCallback.onEvent(0, "", adminList);
                            }
                        } catch (com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }

                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String msg) {
                        LogUtil.e(TAG, "getAdminList, errCode=" + errCode + ", msg=" + msg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e(TAG,"getAdminList,  onTimeout");
                    }
                });

        csTask.send(chatCheckReqBody.toByteArray());
    }


}

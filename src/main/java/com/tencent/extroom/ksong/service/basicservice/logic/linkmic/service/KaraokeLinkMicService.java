/*
 * Implements the karaoke link-mic service in two ways. Its request methods forward to
 * KaraokeOperationProtoImpl with the stored room id, and three push types from KPushMgr are
 * decoded into OnLinkMicPushListener callbacks. roomId is assigned only by cancelLinkMic, so that
 * call must come before the request methods or they send room id 0. init clears pushListener and
 * setPushListener sets it, so the listener has to be set after init. The receivers are registered
 * with the push manager in pause and removed in destroy.
 */
package com.tencent.extroom.ksong.service.basicservice.logic.linkmic.service;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.service.basicservice.interfaces.ILinkMicService;
import com.tencent.extroom.ksong.service.basicservice.logic.linkmic.logic.protocolimpl.KaraokeOperationProtoImpl;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.SongInfo;
import com.tencent.extroom.ksong.service.basicservice.push.KPushMgr;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.basicservice.IServices;
import com.tencent.extroom.room.service.basicservice.pushmgr.push.IPushReceiver;
import com.tencent.ilive_karaoke_room.ilive_karaoke_room;
import com.tencent.livemultimic.LiveMultiMic;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class KaraokeLinkMicService implements ILinkMicService<SongInfo, String> {

    /**
     * The room used by every outgoing request; it stays 0 until cancelLinkMic stores a value.
     */
    private long roomId;
    /**
     * Shared by all three push receivers; while it is null, each receiver logs and drops the push.
     */
    private ILinkMicService.OnLinkMicPushListener pushListener;

    private KPushMgr pushMgr;

    public KaraokeLinkMicService(KPushMgr pushMgr) {
        this.pushMgr = pushMgr;
    }

    @Override
    public String getServiceName() {
        return "klinkmic";
    }

    @Override
    public void setPushListener(IServices.OnPushListener pushListener) {
        // The cast throws ClassCastException for a listener that does not implement
        // OnLinkMicPushListener, the subtype that carries the link-mic callbacks.
        this.pushListener = (ILinkMicService.OnLinkMicPushListener) pushListener;
    }

    @Override
    public void init() {
        pushListener = null;
    }

    @Override
    public void pause() {
        // The receivers are private, so pushes reach this service only after pause has registered
        // them here.
        pushMgr.addReceiver(appearOnStagePushReceiver);
        pushMgr.addReceiver(linkMicPushReceiver);
        pushMgr.addReceiver(forbidLinkMicPushReceiver);

    }

    @Override
    public void destroy() {
        pushMgr.removeReceiver(appearOnStagePushReceiver);
        pushMgr.removeReceiver(linkMicPushReceiver);
        pushMgr.removeReceiver(forbidLinkMicPushReceiver);
    }

    @Override
    public void cancelLinkMic(long roomId) {
        // Only stores roomId for later requests; no message is sent.
        this.roomId = roomId;
    }

    @Override
    public void applyLinkMic(SongInfo songInfo, int karaokeType, IProtoRspCallback<String> callback) {
        KaraokeOperationProtoImpl.applyOnStage(roomId, songInfo, karaokeType, callback);
    }

    @Override
    public void queryLinkMicState(long micSeq, IProtoRspCallback<String> callback) {
        // Maps the state query onto confirmOnStage, passing micSeq as the stage sequence to
        // confirm.
        KaraokeOperationProtoImpl.confirmOnStage(micSeq, this.roomId, callback);
    }

    @Override
    public void queryLinkMicList(IProtoRspCallback<String> callback) {
        // Maps the list query onto cancelApply for the stored room.
        KaraokeOperationProtoImpl.cancelApply(this.roomId, callback);
    }

    @Override
    public void queryLinkMicUsers(IProtoRspCallback<String> callback) {
        // Maps the users query onto downStage for the stored room.
        KaraokeOperationProtoImpl.downStage(this.roomId, callback);
    }

    /**
     * Handles push type 0x102, a LiveMultiMic.RoomPushMsg that carries one user's link state and
     * the current link-mic user count.
     */
    private IPushReceiver linkMicPushReceiver = new IPushReceiver() {
        @Override
        public int getPushType() {
            return 0x102;
        }

        @Override
        public void onPush(byte[] bytes) {
            if (bytes != null) {
                if (pushListener == null) {
                    LogUtil.e("KaraokeLinkMicService", "mLinkMicPushRecevier: " + " mPushListener null");
                    return;
                }
                LiveMultiMic.RoomPushMsg pushMsg = new LiveMultiMic.RoomPushMsg();
                try {
                    pushMsg.mergeFrom(bytes);
                    long micSeq = pushMsg.mic_seq.get();
                    // The listener gets the sequence and msg_id first; if it returns false,
                    // nothing further is dispatched for this push.
                    boolean needRsp = pushListener.onRequestReceived(micSeq, "push_type_linkmic_state_change", pushMsg.msg_id.get());
                    if (!needRsp) {
                        return;
                    }
                    LiveMultiMic.LinkStateMsg stateMsg = pushMsg.state_msg.get();
                    int status = stateMsg.state.get();
                    KLinkMicUserInfo user = KLinkMicUserInfo
                            .fromExtRoomLinkUserInfo(KLinkMicUserInfo.fromLinkUserInfo(stateMsg.user.get()));
                    // Only states 0, 1 and 2 map to kicked, joined and muted; any other state
                    // dispatches no user event, but the count below is still reported.
                    if (status == 0) {
                        // 被踢了
                        pushListener.onUserKicked(user);
                    } else if (status == 1) {
                        // 加入连麦
                        pushListener.onUserJoined(user);
                    } else if (status == 2) {
                        // 被禁麦
                        pushListener.onUserMuted(user);
                    }
                    // report link mic user count
                    pushListener.onLinkMicState(stateMsg.count.get());
                } catch (InvalidProtocolBufferMicroException e) {
                    // A push that fails to parse is dropped after its stack trace is printed, and
                    // the listener gets no call.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles push type 0x100, a PushkaraokeRoom whose confirm_on_stage part names the user and
     * the stage sequence.
     */
    private IPushReceiver appearOnStagePushReceiver = new IPushReceiver() {
        @Override
        public int getPushType() {
            return 0x100;
        }

        @Override
        public void onPush(byte[] bytes) {
            if (bytes != null) {

                if (pushListener == null) {
                    LogUtil.e("KaraokeLinkMicService", "mAppearOnStagePush: " + " mPushListener null");
                    return;
                }
                ilive_karaoke_room.PushkaraokeRoom pushMsg = new ilive_karaoke_room.PushkaraokeRoom();
                try {
                    pushMsg.mergeFrom(bytes);
                    LogUtil.i("KaraokeLinkMicService", "appearOnStagePush, seq = " + pushMsg.confirm_on_stage.mic_seq.get());
                    ilive_karaoke_room.ConfirmOnStage confirmOnStage = pushMsg.confirm_on_stage.get();
                    long micSeq = confirmOnStage.mic_seq.get();
                    // Gated like the link-state push: the listener decides from the sequence and
                    // msg_id whether the user event below is delivered.
                    boolean needRsp = pushListener.onRequestReceived(micSeq, "push_type_linkmic_on_confirmed", pushMsg.msg_id.get());
                    if (!needRsp) {
                        return;
                    }
                    KLinkMicUserInfo user = KLinkMicUserInfo.fromKaraokeUserInfo(confirmOnStage.user_info.get());
                    pushListener.onUserLeft(user);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles push type 0x106, a PushkaraokeRoom whose refuse_msg part carries a uid and a text
     * message.
     */
    private IPushReceiver forbidLinkMicPushReceiver = new IPushReceiver() {
        @Override
        public int getPushType() {
            return 0x106;
        }

        @Override
        public void onPush(byte[] bytes) {
            if (bytes != null) {
                if (pushListener == null) {
                    LogUtil.e("KaraokeLinkMicService", "mForbidLinkMic: " + " mPushListener null");
                    return;
                }

                ilive_karaoke_room.PushkaraokeRoom pushMsg = new ilive_karaoke_room.PushkaraokeRoom();
                try {
                    pushMsg.mergeFrom(bytes);
                    ilive_karaoke_room.RefuseMsg refuseMsg = pushMsg.refuse_msg.get();
                    // Unlike the other two receivers, this one is not gated by onRequestReceived,
                    // so every parsed refusal reaches onInviteReceived.
                    pushListener.onInviteReceived(refuseMsg.uid.get(), refuseMsg.msg.get());
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }
        }
    };

}

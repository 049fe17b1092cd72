/*
 * Connects the karaoke room's list operations to KListOperationImpl, and turns incoming link-mic
 * pushes into listener calls. The query and update methods pass their arguments straight to static
 * request helpers, which answer through the caller's callback. A push receiver is registered with
 * the shared KPushMgr in pause() and removed in destroy(). It decodes each matching push and
 * passes it to the listener set through setPushListener. Because init() clears that listener,
 * setPushListener must be called after init() for pushes to reach anyone.
 */
package com.tencent.extroom.ksong.service.basicservice.logic.listop;

import com.tencent.extroom.ksong.service.basicservice.interfaces.IListOperationService;
import com.tencent.extroom.ksong.service.basicservice.logic.listop.protoimpl.KListOperationImpl;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KRoomStageInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.RankUserInfo;
import com.tencent.extroom.ksong.service.basicservice.push.KPushMgr;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.basicservice.IServices;
import com.tencent.extroom.room.service.basicservice.pushmgr.push.IPushReceiver;
import com.tencent.livemultimic.LiveMultiMic;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.List;

public class ListOperationService implements IListOperationService<KLinkMicUserInfo> {
    /**
     * Set by the constructor; both registering and removing the receiver go through it, so it must
     * be non-null before pause() or destroy().
     */
    private KPushMgr pushMgr;
    /**
     * Read afresh on every push, so a later setPushListener takes effect without registering the
     * receiver again.
     */
    private IOrderLinkMicPushListener pushListener;

    @Override
    public String getServiceName() {
        return "klistoperation";
    }

    @Override
    public void setPushListener(IServices.OnPushListener listener) {
        // The cast throws ClassCastException unless listener is null or an
        // IOrderLinkMicPushListener.
        pushListener = (IOrderLinkMicPushListener) listener;
    }

    @Override
    public void init() {
        pushListener = null;
    }

    @Override
    public void pause() {
        // Registering here starts delivery of matching pushes to pushReceiver; onPush is not
        // reached before this call.
        pushMgr.addReceiver(pushReceiver);
    }

    @Override
    public void destroy() {
        // Removes the same receiver instance added in pause(), so delivery of pushes to this
        // service stops.
        pushMgr.removeReceiver(pushReceiver);
    }

    private IPushReceiver pushReceiver = new IPushReceiver() {
        @Override
        public int getPushType() {
            // Only pushes whose type equals this value are handed to onPush by the push manager.
            return 0x101;
        }

        @Override
        public void onPush(byte[] data) {
            LiveMultiMic.RoomPushMsg push = new LiveMultiMic.RoomPushMsg();
            try {
                push.mergeFrom(data);
                LiveMultiMic.LinkMicMsg content = push.mic_msg.get();
                int state = content.state.get();
                int mic_count = content.count.get();
                // The user info is converted on every push, including state 0, where it is not
                // passed on.
                KLinkMicUserInfo info = KLinkMicUserInfo.fromExtRoomLinkUserInfo(KLinkMicUserInfo.fromLinkUserInfo(content.user.get()));
                if (pushListener != null) {
                    // States 0 to 3 each fire one specific callback and then onOrderStateChanged
                    // with the pushed count; any other state, or a null listener, makes the push a
                    // no-op.
                    if (state == 0) {
                        pushListener.onOrderChanged();
                        pushListener.onOrderStateChanged(mic_count);
                    } else if (state == 1) {
                        pushListener.onOrderAdded(info);
                        pushListener.onOrderStateChanged(mic_count);
                    } else if (state == 2) {
                        pushListener.onOrderRemoved(info);
                        pushListener.onOrderStateChanged(mic_count);
                    } else if (state == 3) {
                        pushListener.onOrderUpdated(info);
                        pushListener.onOrderStateChanged(mic_count);
                    }
                }
            } catch (InvalidProtocolBufferMicroException e) {
                // A malformed push is printed and dropped, and no listener call is made.
                e.printStackTrace();
            }
        }
    };

    public ListOperationService(KPushMgr pushService) {
        this.pushMgr = pushService;
    }

    @Override
    public void queryStageInfo(final long roomid, final IProtoRspCallback<KRoomStageInfo> callback) {
        KListOperationImpl.getStageInfo(roomid, callback);
    }

    @Override
    public void queryMicList(final long roomid, final IProtoRspCallback<MicListInfo> callback) {
        KListOperationImpl.getMicList(roomid, callback);
    }

    @Override
    public void queryOrderList(long singer_uid, long roomId, IProtoRspCallback callback) {
        // Sends the put-on-top request; its result arrives only through callback.
        KListOperationImpl.putOnTop(singer_uid, roomId, callback);
    }

    @Override
    public void updateOrderList(long singer_uid, long roomId, IProtoRspCallback callback) {
        // Sends the kick-out-of-stage request for singer_uid.
        KListOperationImpl.kickOutOfStage(singer_uid, roomId, callback);
    }

    @Override
    public void removeFromOrderList(long singer_uid, long roomId, IProtoRspCallback callback) {
        // Sends the play-next request, whose callback reports success on any response.
        KListOperationImpl.playNextOne(singer_uid, roomId, callback);
    }

    @Override
    public void queryRankList(final long uid, final long roomId, final int start, final int num, final IProtoRspCallback<List<RankUserInfo>> callback) {
        KListOperationImpl.getKingRankList(uid, roomId, start, num, callback);
    }
}

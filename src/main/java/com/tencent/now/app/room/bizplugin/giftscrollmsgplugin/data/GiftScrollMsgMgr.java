/*
 * Turns room push packets into GiftScrollMsgItems and buffers them in a FIFO queue that the view
 * drains with pollMsg. Pushes are received only between setMsgListener, which registers the push
 * listener with the receiver, and release, which removes it and drops the callback. Each queued
 * item triggers onMsgAvailable so the consumer can show it. The avType set beforehand decides
 * whether type-3 pushes are accepted.
 */
package com.tencent.now.app.room.bizplugin.giftscrollmsgplugin.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.ilive_grab_headline.GrabHeadlineProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.push.RoomPushReceiver;

import java.util.LinkedList;

public class GiftScrollMsgMgr {
    private final String tag = "GiftScrollMsgMgr";
    private RoomPushReceiver pushReceiver;
    private GiftScrollMsgMgr.MsgListener listener;
    private int avType;
    /**
     * Items are appended at the tail and polled from the head, and the push handler keeps the size
     * at no more than 1001 entries.
     */
    private LinkedList<GiftScrollMsgItem> msgQueue;
    private RoomPushReceiver.PushListener pushListener;

    public GiftScrollMsgMgr() {
        this.pushReceiver = new RoomPushReceiver();
        this.avType = -1;
        this.msgQueue = new LinkedList<>();
        this.pushListener = new RoomPushReceiver.PushListener() {
            @Override
            public void onPush(byte[] data, Bundle ext) {
                LogUtil.i("GiftScrollMsgMgr", "receive push, 0x87");
                GrabHeadlineProto.BroadcastPushMsg pushMsg = new GrabHeadlineProto.BroadcastPushMsg();

                try {
                    pushMsg.mergeFrom(data);
                    // Stays -1 when the packet has no msg_type, so the packet matches neither
                    // accepted type and is ignored.
                    int i = -1;
                    if(pushMsg.msg_type.has()) {
                        i = pushMsg.msg_type.get();
                    }

                    LogUtil.i("GiftScrollMsgMgr", "receive push, 0x87 -> msgType = " + i);
                    if(2 == i || i == 3) {
                        GiftScrollMsgItem item = null;
                        if(i == 2) {
                            if(pushMsg.gift_splash_ext_info.has()) {
                                GrabHeadlineProto.BigGiftSplashExtInfo splashInfo = pushMsg.gift_splash_ext_info.get();
                                if(!TextUtils.isEmpty(splashInfo.msg.get())) {
                                    item = new GiftScrollMsgItem(1, splashInfo.msg.get());
                                } else {
                                    LogUtil.i("GiftScrollMsgMgr", "recevie empty message!");
                                }
                            }
                        } else if(i == 3 && pushMsg.synthesize_gift_ext_info.has() && avType != 2) {
                            GrabHeadlineProto.SynthesizeGiftExtInfo extInfo = pushMsg.synthesize_gift_ext_info.get();
                            if(!TextUtils.isEmpty(extInfo.msg.get())) {
                                item = new GiftScrollMsgItem(2, extInfo.msg.get());
                            } else {
                                LogUtil.i("GiftScrollMsgMgr", "recevie empty message!");
                            }
                        }

                        if(item != null) {
                            // When more than 1000 items are waiting, the most recently queued one
                            // is removed before appending, so the size never exceeds 1001.
                            if(msgQueue.size() > 1000) {
                                msgQueue.pollLast();
                            }

                            msgQueue.add(item);
                            if(listener != null) {
                                listener.onMsgAvailable();
                            }
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A packet that fails to parse is logged and dropped without notifying the
                    // listener.
                    LogUtil.i("GiftScrollMsgMgr", "receive push, 0x87 -> " + e.toString());
                }

            }
        };
    }

    public void setMsgListener(GiftScrollMsgMgr.MsgListener listener) {
        this.listener = listener;
        // Registration happens here rather than in the constructor, so no pushes are queued until
        // a listener is set.
        this.pushReceiver.addListener(135, this.pushListener);
    }

    public void setAVType(int avType) {
        LogUtil.i("GiftScrollMsgMgr", "setAVType = " + avType);
        this.avType = avType;
    }

    public void release() {
        this.pushReceiver.removeListener(135);
        this.listener = null;
    }

    public GiftScrollMsgItem pollMsg() {
        return !this.msgQueue.isEmpty()?this.msgQueue.poll():null;
    }

    public interface MsgListener {
        void onMsgAvailable();
    }
}

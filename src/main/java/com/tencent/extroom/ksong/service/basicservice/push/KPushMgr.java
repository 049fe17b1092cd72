/*
 * Registers four push listeners on init, for push commands 113, 114, 112 and 115. Each maps an
 * incoming payload to an internal dispatch type and hands the unchanged bytes to the inherited
 * dispatch. Commands 113 and 114 carry LiveMultiMic.RoomPushMsg messages, filtered by appid
 * against pushType. Command 112 carries PushkaraokeRoom messages, and 115 is forwarded as type 261
 * without parsing. clear removes every listener, so pushes reach dispatch again only after another
 * init.
 */
package com.tencent.extroom.ksong.service.basicservice.push;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.room.service.basicservice.pushmgr.BaseRoomPushMgr;
import com.tencent.ilive_karaoke_room.ilive_karaoke_room;
import com.tencent.livemultimic.LiveMultiMic;
import com.tencent.now.framework.push.RoomPushReceiver;

import java.io.IOException;

/**
 * K歌的push
 */
public class KPushMgr extends BaseRoomPushMgr {
    /**
     * Commands 113 and 114 each have their own receiver, but both feed parsePushData.
     */
    private final RoomPushReceiver pushReceiver113 = new RoomPushReceiver();
    private final RoomPushReceiver pushReceiver114 = new RoomPushReceiver();
    private RoomPushReceiver roomPushReceiver   = new RoomPushReceiver();

    private RoomPushReceiver stagePushReceiver  = new RoomPushReceiver();

    /**
     * Because this static method calls log directly, the inherited log must be static; the 112
     * listener logs through this wrapper.
     */
    static void logDebug(String logStr) {
        log(logStr);
    }

    /**
     * Parses a multi-mic push and maps msg_id 1, 2 and 3 to types 260, 257 and 258. For example,
     * msg_id 2 with a matching appid calls dispatch(257, data) with the original bytes, not the
     * parsed message.
     */
    private void parsePushData(byte[] data)
    {
        if (data == null) {
            LogUtil.e("KPushMgr", "parsePushData: data null!");
            return;
        }

        LiveMultiMic.RoomPushMsg pushMsg = null;
        try {
            pushMsg = new LiveMultiMic.RoomPushMsg();
            pushMsg.mergeFrom(data);
            // pushType is inherited; a message for another appid is dropped without logging.
            if (pushMsg.appid.get() != pushType) {
                return;
            }
            log(("msgId:" + pushMsg.msg_id.get()));

            // 将连麦push的msg_id映射为内部分发类型
            int type = -1;
            switch (pushMsg.msg_id.get()) {
                case 1:
                    type = 260;
                    break;
                case 2:
                    type = 257;
                    break;
                case 3:
                    type = 258;
                    break;
                // Any other msg_id, such as 5, is logged and never dispatched.
                default:
                    LogUtil.e("KPushMgr", "parsePushData: unknown type " + pushMsg.msg_id.get());
                    return;
            }
            dispatch(type, data);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("KPushMgr", "parsePushData: IOException");
        }

    }

    @Override
    public  void init(int type)
    {
        super.init(type);
        pushReceiver113.addListener(113, new RoomPushReceiver.PushListener()
        {
            @Override
            public void onPush(byte[] data, Bundle bundle) {
                parsePushData(data);
            }
        });
        pushReceiver114.addListener(114, new RoomPushReceiver.PushListener()
        {
            @Override
            public void onPush(byte[] data, Bundle bundle) {
                parsePushData(data);
            }
        });

        // Unlike parsePushData, this listener has no appid filter. It maps msg_id 1 or 2 to 259, 3
        // to 256 and 4 to 262.
        roomPushReceiver.addListener(112, new RoomPushReceiver.PushListener() {

            @Override
            public void onPush(byte[] data, Bundle bundle) {

                if(data == null) {
                    LogUtil.e("KPushMgr", "parsePushData: data null!");
                    return;
                }

                ilive_karaoke_room.PushkaraokeRoom pushMsg = null;
                try {
                    pushMsg = new ilive_karaoke_room.PushkaraokeRoom();
                    pushMsg.mergeFrom(data);

                    int msgId =  pushMsg.msg_id.get();
                    logDebug("KmsgId:" + msgId);
                    // 将K歌房push的msg_id映射为内部分发类型
                    int type = -1;
                    switch (msgId){
                        case 1:
                        case 2:
                            type = 259;
                            break;
                        case 3:
                            type = 256;
                            break;
                        case 4:
                            type = 262;
                            break;
                        default:
                            break;
                    }

                    // This runs for every msg_id. For example, msg_id 7 keeps type -1 and still
                    // calls dispatch(-1, data).
                    dispatch(type,data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Payloads for command 115 are not parsed here; only null data is dropped, and silently.
        stagePushReceiver.addListener(115, new RoomPushReceiver.PushListener() {
            @Override
            public void onPush(byte[] data, Bundle bundle) {
                if (data == null) {
                    return;
                }
                dispatch(261, data);
            }
        });

    }

    /**
     * Runs the base clear first, then removes all listeners from each of the four receivers that
     * init filled.
     */
    @Override
    public void clear() {
        super.clear();
        if (pushReceiver113 != null) {
            pushReceiver113.removeAllListeners();
        }

        if (pushReceiver114 != null) {
            pushReceiver114.removeAllListeners();
        }

        if (roomPushReceiver != null) {
            roomPushReceiver.removeAllListeners();
        }
        if(stagePushReceiver != null){
            stagePushReceiver.removeAllListeners();
        }
    }

}

/*
 * Runs the anchor's start in two steps: start sends the room id, the name with its topic and the
 * coordinates through ExtRoomManager.setRoomInfo, and the callback decides the outcome. Each
 * callback path ends in one onStartCompleted call. A parse failure, a server refusal or a
 * transport error reports a nonzero code. An accepted reply first opens RoomActivity with the auth
 * flags and location and then reports 0. The activity and the Event given to init are the only
 * shared state, and both are read inside the callback.
 */
package com.tencent.now.app.start;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.roomframework.logic.ExtRoomManager;
import com.tencent.extroom.roomframework.protocol.interfaces.IRoomCallback;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.nowod.R;

/**
 * Starts the anchor's live: sends the room settings to the server, then opens the anchor's own room
 * and reports the outcome through Event. init must run first.
 */
public class StartLive {
    private static final String TAG = "StartLive";
    private Activity activity;
    private Event callback;

    public interface Event {
        /**
         * 0 when the room was opened; otherwise the error code and the server's message.
         */
        void onStartCompleted(int resultCode, String errorMsg);
    }

    public void init(Activity activity, Event event) {
        this.activity = activity;
        this.callback = event;
    }

    /**
     * roomName is only logged; the server gets roomNameWithTopic. authData and location are read
     * without null checks, and init must have run because the callback uses activity and callback.
     */
    public void start(final AuthChecker.AuthData authData, String roomName, String roomNameWithTopic,
                      final LocationInfo location, final int liveFlag, final String coverUrl) {
        Bundle bundle = new Bundle();
        bundle.putLong("room_id", authData.roomId);
        bundle.putString("room_name", roomNameWithTopic);
        bundle.putString("lng", location.getLongitude());
        bundle.putString("lat", location.getLatitude());
        LogUtil.i(TAG, "start live, roomId=" + authData.roomId + " roomName=" + roomName);
        new ExtRoomManager().setRoomInfo(bundle, new IRoomCallback.OnSetRoomInfo() {
            @Override
            public void onSuccess(int retCode, byte[] data) {
                // The reply carries the server's verdict, read as the k-song room's RoomCreater reads it:
                // a refusal keeps the page open with its code (1 -> 1000006, 2 -> 1000301, else 1000005).
                ilive_user_room.SetRoomInfoRsp rsp = new ilive_user_room.SetRoomInfoRsp();
                try {
                    rsp.mergeFrom(data);
                } catch (Exception e) {
                    // An unreadable reply reports 1000001 with the retry prompt instead of a
                    // server message.
                    callback.onStartCompleted(1000001, activity.getString(R.string.start_live_retry));
                    return;
                }
                int result = rsp.result.get();
                if (result != 0) {
                    LogUtil.i(TAG, "set room info refused, result=" + result);
                    // The server's message bytes are decoded with the platform's default charset.
                    callback.onStartCompleted(result == 1 ? 1000006 : result == 2 ? 1000301 : 1000005,
                            new String(rsp.err_msg.get().toByteArray()));
                    return;
                }
                // The room page gets its own bundle: the same room id plus the anchor's auth
                // flags, the coordinates and the live type.
                Bundle args = new Bundle();
                args.putLong("room_id", authData.roomId);
                args.putBoolean("canUseBeauty", authData.beauty);
                args.putBoolean("canUseHardcode", authData.hardCoded);
                args.putString("auth", authData.info);
                args.putString("live_latitude", location.getLatitude());
                args.putString("live_longtitude", location.getLongitude());
                args.putInt("liveType", liveFlag);
                RoomActivity.startSelfLiveRoomActivity(activity, args);
                // Reported after the room activity has been started.
                callback.onStartCompleted(0, null);
            }

            @Override
            public void onError(int retCode, String retMsg) {
                // A transport failure shares the generic refusal code 1000005 and passes the
                // channel's message on.
                callback.onStartCompleted(1000005, retMsg);
            }
        });
    }
}

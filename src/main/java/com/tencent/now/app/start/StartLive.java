package com.tencent.now.app.start;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.roomframework.logic.ExtRoomManager;
import com.tencent.extroom.roomframework.protocol.interfaces.IRoomCallback;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.videoroom.RoomActivity;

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
                Bundle args = new Bundle();
                args.putLong("room_id", authData.roomId);
                args.putBoolean("canUseBeauty", authData.beauty);
                args.putBoolean("canUseHardcode", authData.hardCoded);
                args.putString("auth", coverUrl);
                args.putString("live_latitude", location.getLatitude());
                args.putString("live_longtitude", location.getLongitude());
                args.putInt("liveType", liveFlag);
                RoomActivity.startSelfLiveRoomActivity(activity, args);
                callback.onStartCompleted(0, null);
            }

            @Override
            public void onError(int retCode, String retMsg) {
                callback.onStartCompleted(1000005, retMsg);
            }
        });
    }
}

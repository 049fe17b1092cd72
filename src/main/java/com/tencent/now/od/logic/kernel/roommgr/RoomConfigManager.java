/*
 * Keeps room configurations that arrive as server pushes. After register, each push on the channel
 * is parsed as SetRoomConfigRsp, stored by room id, and passed to the observer when one is set.
 * unregister removes the same listener instance, so register and unregister should be called in
 * pairs.
 */
package com.tencent.now.od.logic.kernel.roommgr;

import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.jungle.videohub.proto.nano.RoomConfig;
import com.tencent.jungle.videohub.proto.nano.SetRoomConfigRsp;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;
import com.tencent.now.od.logic.kernel.roommgr.stage.IRoomConfigManager;

/**
 * 房间管理器
 */

public class RoomConfigManager implements IRoomConfigManager {

    private static IRoomConfigManager INSTANCE = new RoomConfigManager();

    public static IRoomConfigManager getInstance() {
        return INSTANCE;
    }

    // 消息监听
    private SyncProcessUIPushListener uiPushListener = new SyncProcessUIPushListener() {
        @Override
        public void onPush(byte[] data) {
            // A payload that fails to parse is printed with its stack trace and dropped, leaving
            // the stored configs unchanged.
            try {
                SetRoomConfigRsp rsp = SetRoomConfigRsp.parseFrom(data);
                onRoomConfigChanged(rsp.roomId, rsp.roomConfig);
            } catch (InvalidProtocolBufferNanoException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * Keyed by room id; put replaces any earlier config for the same room.
     */
    private SparseArray<RoomConfig> configs = new SparseArray<>(3);
    private IRoomConfigObserver observer;

    @Override
    public void register() {
        ODCSChannel.addPushListener(10923, uiPushListener);
    }

    @Override
    public void unregister() {
        ODCSChannel.removePushListener(10923, uiPushListener);
    }

    private void onRoomConfigChanged(int roomId, RoomConfig config) {
        // 更新当前房间类型
        configs.put(roomId, config);
        if (observer != null) observer.onRoomConfigChanged(roomId, config);
    }
}

package com.tencent.now.od.logic.kernel.roommgr.stage;

import com.tencent.jungle.videohub.proto.nano.RoomConfig;

/**
 * @see com.tencent.now.od.logic.kernel.roommgr.RoomMode
 */
public interface IRoomConfigManager {
    /**
     * Pair each register with an unregister so the channel listener is removed.
     */
    void register();

    void unregister();

    interface IRoomConfigListener {

    }

    /**
     * Called with the room id and its new config whenever that room's config changes.
     */
    interface IRoomConfigObserver {
        /**
         * 房间类型变化时回调.
         * @param roomId 房间 id
         * @param config 房间配置
         * @see com.tencent.now.od.logic.kernel.roommgr.RoomMode
         */
        void onRoomConfigChanged(int roomId, RoomConfig config);
    }
}

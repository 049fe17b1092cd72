/*
 * Room service whose callbacks all do nothing, so attaching it to a room or sending it any
 * lifecycle event changes no state.
 */
package com.tencent.now.app.room.serivce;

import com.tencent.now.app.room.framework.IRoomService;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * Implements IRoomService directly instead of extending BaseRoomService, so none of the base
 * class's attach or lifecycle handling runs for it.
 */
public class RoomStateService
        implements IRoomService {
    @Override
    public void attachContext(RoomContext context) {
    }

    @Override
    public void attachContextAt(RoomContext context, RoomPluginConfig.PLUGIN_INIT_ORDER order) {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onAudioFocusChange(boolean hasFocus) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onEnterRoom() {
    }

    @Override
    public void onEnterRoomError(int errCode, String subErr, String errMsg, String errInfo) {
    }

    @Override
    public void onExitRoom() {
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void onRoomClear() {
    }

    @Override
    public void onRoomLeave() {
    }

    @Override
    public void onSwitchRoom(int type) {
    }
}

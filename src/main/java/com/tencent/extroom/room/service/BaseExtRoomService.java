/*
 * Default base for extended-room services. Attaching a room context looks up a room provider in
 * the extension config center by the context's room type. Activity start is routed to the onCreate
 * hook, and onDestroy drops the provider. The remaining lifecycle callbacks are empty for
 * subclasses to override.
 */
package com.tencent.extroom.room.service;

import com.tencent.extroom.room.service.basicservice.BaseServiceCenter;
import com.tencent.extroom.room.service.basicservice.IServices;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomProvider;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.extroom.roomframework.ExtRoomConfigCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.app.videoroom.logic.RoomContext;

public abstract class BaseExtRoomService implements IExtRoomService {
    protected RoomContext roomContext;
    private IRoomProvider roomProvider;
    protected BaseServiceCenter serviceCenter;

    /**
     * Returns null before a context is attached and after onDestroy.
     */
    public IRoomStatusProvider getRoomStatusProvider() {
        // The cast expects the provider registered for this room type to implement
        // IRoomStatusProvider.
        return (IRoomStatusProvider) this.roomProvider;
    }

    @Deprecated
    public IRoomProvider getRoomProvider2(IRoomProvider.RoomProviderType roomProviderType) {
        return this.roomProvider;
    }

    public IServices getService(String serviceName) {
        return null;
    }

    @Override
    public void attachContext(RoomContext roomContext) {
        // The context must be stored first because initRoomProvider reads roomContext.roomType
        // from it.
        this.roomContext = roomContext;
        initRoomProvider();
    }

    @Override
    public void attachContextAt(RoomContext roomContext, RoomPluginConfig.PLUGIN_INIT_ORDER order) {
        this.roomContext = roomContext;
        initRoomProvider();
    }

    /**
     * Runs once the room is entered (onActivityStart), when the room context holds the enter-room reply.
     */
    public void onCreate() {
    }

    public void initRoomProvider() {
        // The lookup runs on every attach, so attaching a context with another room type replaces
        // the previous provider.
        this.roomProvider = AppRuntime.getComponent(ExtRoomConfigCenter.class).getRoomProvider(this.roomContext.roomType);
    }

    @Override
    public void onActivityStart() {
        // In this base class, onCreate is reached only through this callback.
        onCreate();
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onSwitchRoom(int roomOperateFlag) {
    }

    @Override
    public void onEnterRoomError(int resultCode, String resultDetail, String roomNoticeMsg, String from) {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onEnterRoom() {
    }

    @Override
    public void onRoomClear() {
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void onAudioFocusChange(boolean gain) {
    }

    @Override
    public void onDestroy() {
        // Only the provider is released; roomContext and serviceCenter keep their values.
        this.roomProvider = null;
    }

    @Override
    public void onRoomLeave() {
    }

    @Override
    public void onExitRoom() {
    }

    @Override
    public void onActivityResume() {
    }
}

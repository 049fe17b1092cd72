/*
 * Extends the framework room service and adds a listener that receives UI events as an id plus an
 * ExtRoomEventInfo.
 */
package com.tencent.extroom.room.service;

import com.tencent.now.app.room.framework.IRoomService;

public interface IExtRoomService extends IRoomService {

    public interface OnUIEvent {
        void onUiEvent(int eventId, ExtRoomEventInfo info);
    }
}

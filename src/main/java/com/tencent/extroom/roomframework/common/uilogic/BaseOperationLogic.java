/*
 * Holds state shared by room operation logic: an initialized flag, a thread-safe map of
 * ExtensionData keyed by string, and a room identity.
 */
package com.tencent.extroom.roomframework.common.uilogic;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.now.app.room.framework.BaseRoomLogic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseOperationLogic extends BaseRoomLogic {
    private final String TAG = "BaseOperationLogic";

    public static enum RoomIdentity {
        Identity_Audience,
        Identity_Anchor,
    }

    public boolean initialized = false;
    /**
     * ConcurrentHashMap allows concurrent reads and writes, and it rejects null keys and null
     * values.
     */
    public Map<String, ExtensionData> extensionData = new ConcurrentHashMap();
    /**
     * Starts as audience until a subclass changes it.
     */
    protected RoomIdentity roomIdentity = RoomIdentity.Identity_Audience;

    public BaseOperationLogic() {
    }
}

package com.tencent.now.od.logic.kernel.roommgr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Room Mode.
 */
@SuppressWarnings("WeakerAccess")
public final class RoomMode {

    /**
     * 房间当前模式.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RoomModeType {
    }
}

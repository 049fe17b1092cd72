/*
 * Pooled event object for room UI events. obtain reuses an instance from a shared static queue or
 * creates a new one, and recycle resets the fields and puts the instance back.
 */
package com.tencent.extroom.room.service;

import com.tencent.component.core.log.LogUtil;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ExtRoomEventInfo {
    private static LinkedBlockingQueue<ExtRoomEventInfo> pool = new LinkedBlockingQueue<>();
    public int eventType;
    public String eventMessage;
    public HashMap<String, Object> extras = new HashMap<>();

    private ExtRoomEventInfo() {
    }

    public static ExtRoomEventInfo obtain() {
        ExtRoomEventInfo extRoomEventInfo = pool.poll();
        return extRoomEventInfo == null ? new ExtRoomEventInfo() : extRoomEventInfo;
    }

    /**
     * Callers must stop using the instance after recycle, because a later obtain may hand it out
     * again.
     */
    public void recycle() {
        this.eventType = 0;
        this.eventMessage = "";
        this.extras.clear();
        pool.offer(this);
    }

    public static void clearPool() {
        LogUtil.d("ExtRoomEventInfo", "clearPool: size:" + pool.size());
        pool.clear();
    }
}

/*
 * Event type with no fields; only its class carries meaning.
 */
package com.tencent.hy.module.room;

public class ExitRoomEvent {

    public ExitRoomEvent() {
    }

}

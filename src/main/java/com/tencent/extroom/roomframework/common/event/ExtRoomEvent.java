/*
 * Generic event pairing an int type code with an untyped payload object.
 */
package com.tencent.extroom.roomframework.common.event;

public class ExtRoomEvent {
    public int type;
    public Object data;

    public ExtRoomEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}

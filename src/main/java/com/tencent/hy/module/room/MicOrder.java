/*
 * Groups an empty RoomUser subtype and an empty listener interface.
 */
package com.tencent.hy.module.room;

public interface MicOrder {
    public class MicOrderUser extends RoomUser {
    }

    public interface OnMicOrderListener {
    }
}

/*
 * Marker interface with no methods; SimpleRoomStateProfile implements it.
 */
package com.tencent.hy.module.room;

public interface RoomInfoProfile {

}

/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.tencent.hy.module.room;

public class StoreRoomEvent {
}

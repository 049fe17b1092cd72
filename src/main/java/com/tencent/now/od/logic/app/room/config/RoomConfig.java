/*
 * Declares RoomConfig, a public class with no fields or methods.
 */
package com.tencent.now.od.logic.app.room.config;

public class RoomConfig {
}

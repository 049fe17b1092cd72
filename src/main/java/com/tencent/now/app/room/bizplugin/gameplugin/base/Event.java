/*
 * Marker interface with no members, used as the element type of game event streams.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.base;

public interface Event {
}

/*
 * Declares an empty class with no fields or methods, so an instance carries nothing but its type.
 */
package com.tencent.now.app.videoroom.logic;

public class NewEnterRoomFailEvent {

}

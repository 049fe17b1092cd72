/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.now.app.videoroom.logic;

public class RoomBusinessEvent
{
}

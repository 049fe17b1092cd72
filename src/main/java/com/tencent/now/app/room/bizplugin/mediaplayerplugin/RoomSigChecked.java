/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.tencent.now.app.room.bizplugin.mediaplayerplugin;

public class RoomSigChecked
{
}

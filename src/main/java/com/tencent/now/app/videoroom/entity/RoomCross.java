/*
 * Holds up to three StoryRoom references in public fields; the two private final fields are always
 * null.
 */
package com.tencent.now.app.videoroom.entity;

@SuppressWarnings("unused")
public class RoomCross
{
    private final StoryRoom pendingRoom = null;
    private final StoryRoom pendingRoomAlt = null;

    public StoryRoom firstRoom;
    public StoryRoom secondRoom;
    public StoryRoom thirdRoom;
}

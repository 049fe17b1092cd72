package com.tencent.now.framework.channel;

/**
 * The room's channel (Component.chooseChannel(true)): the AFChannel with the room type the entered
 * room reports and the interval its pushes come at, which the chat buffer sizes its batches by.
 */
public class AFChannelPush2Pull extends AFChannel {

    /**
     * Milliseconds.
     */
    private long heartbeatInterval = 1000;

    private int roomType;

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public long getHeartbeatInterval() {
        return heartbeatInterval;
    }
}

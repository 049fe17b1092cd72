/*
 * Carries one conversation's type, peer id and unread count across a Parcel. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them (int, long, long). A
 * field added on one side must be added on the other at the same position, or every later field is
 * misread.
 */
package com.tencent.now.im.proxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One IM conversation as it travels between the processes: its type (1 with a user, 0 system),
 * the peer's id and the number of unread messages.
 */
public class Conversation implements Parcelable {
    private int type;
    private long peerId;
    private long unreadCount;

    public Conversation() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPeerId() {
        return peerId;
    }

    public void setPeerId(long peerId) {
        this.peerId = peerId;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    protected Conversation(Parcel in) {
        type = in.readInt();
        peerId = in.readLong();
        unreadCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(peerId);
        dest.writeLong(unreadCount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds a Conversation read from a
     * Parcel.
     */
    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}

/*
 * Moves an IM message and its ordered list of text and custom elements between processes through a
 * Parcel. writeToParcel writes the scalar fields, then the element count, then each element's type
 * tag followed by a string or a byte array. The parcel constructor reads that same sequence back
 * and rebuilds each element from its tag. The element list is created once and is only changed
 * through that same list.
 */
package com.tencent.now.im.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An IM message as it travels between the processes (parcelled in the LCS service's bundles):
 * ids, sender, send status (0 sending, 1 sent, 2 failed) and its elements.
 */
public class IMMessage implements Parcelable {
    private long msgId;
    private String seq = "";
    private long rand;
    private String sender = "";
    private int status;
    private long timestamp;
    /**
     * The list is final and handed out directly by getElements, so callers change elements through
     * it. Its order survives parcelling.
     */
    private final List<IMMsgElem> elements = new ArrayList<IMMsgElem>();

    public IMMessage() {
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public long getRand() {
        return rand;
    }

    public void setRand(long rand) {
        this.rand = rand;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Seconds, as the IM SDK gives them. */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<IMMsgElem> getElements() {
        return elements;
    }

    public void addElement(IMMsgElem elem) {
        elements.add(elem);
    }

    protected IMMessage(Parcel in) {
        msgId = in.readLong();
        seq = in.readString();
        rand = in.readLong();
        sender = in.readString();
        status = in.readInt();
        timestamp = in.readLong();
        // The element count comes first, so the loop reads exactly that many tag-and-payload
        // pairs. For example, 2 means two pairs follow.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            // Tag 0 is read as a text string. Any other tag is read as custom bytes, which matches
            // the writer.
            if (in.readInt() == 0) {
                elements.add(new IMTextMsgElem(in.readString()));
            } else {
                elements.add(new IMCustomMsgElem(in.createByteArray()));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        // writeString accepts null and the reader gets null back. A null seq or sender therefore
        // survives the round trip instead of turning into the empty default.
        dest.writeString(seq);
        dest.writeLong(rand);
        dest.writeString(sender);
        dest.writeInt(status);
        dest.writeLong(timestamp);
        dest.writeInt(elements.size());
        for (IMMsgElem elem : elements) {
            dest.writeInt(elem.getType());
            // Every element whose type is not 0 is cast to IMCustomMsgElem. A new IMMsgElem
            // subclass needs its own branch here and in the reader, or this cast throws
            // ClassCastException.
            if (elem.getType() == 0) {
                dest.writeString(((IMTextMsgElem) elem).getText());
            } else {
                dest.writeByteArray(((IMCustomMsgElem) elem).getData());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IMMessage> CREATOR = new Creator<IMMessage>() {
        @Override
        public IMMessage createFromParcel(Parcel in) {
            return new IMMessage(in);
        }

        @Override
        public IMMessage[] newArray(int size) {
            return new IMMessage[size];
        }
    };
}

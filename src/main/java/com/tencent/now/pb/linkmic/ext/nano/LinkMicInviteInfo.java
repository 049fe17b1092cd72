/*
 * Holds two repeated lists of LinkMicInviteItem messages, field 1 for sent invites and field 2 for
 * received ones, and encodes them in the protobuf nano format. Each element is written as its own
 * tagged, length-prefixed entry. Null elements are skipped in both size computation and writing,
 * so the two stay in step. Parsing appends: each run of consecutive same-tag entries is read into
 * a new array that keeps the earlier elements, so the lists grow across several runs or repeated
 * mergeFrom calls. clear resets both lists to the shared empty array from LinkMicInviteItem.
 */
package com.tencent.now.pb.linkmic.ext.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Message fields: 1 sendList as repeated LinkMicInviteItem, 2 receiveList as repeated LinkMicInviteItem.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class LinkMicInviteInfo extends MessageNano {
    private static volatile LinkMicInviteInfo[] _emptyArray;
    public LinkMicInviteItem[] sendList;
    public LinkMicInviteItem[] receiveList;

    public static LinkMicInviteInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInviteInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInviteInfo() {
        clear();
    }

    public LinkMicInviteInfo clear() {
        // A shared zero-length array has no slots, so handing the same instance to every message
        // cannot mix elements between them; adding elements means assigning a new array, as
        // mergeFrom does.
        this.sendList = LinkMicInviteItem.emptyArray();
        this.receiveList = LinkMicInviteItem.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.sendList != null && this.sendList.length > 0) {
            // Elements are written in array order, each with tag 10; a null slot is passed over,
            // not written as an empty message.
            for (int i = 0; i < this.sendList.length; i++) {
                if (this.sendList[i] != null) {
                    output.writeMessage(1, this.sendList[i]);
                }
            }
        }
        if (this.receiveList != null && this.receiveList.length > 0) {
            for (int i = 0; i < this.receiveList.length; i++) {
                if (this.receiveList[i] != null) {
                    output.writeMessage(2, this.receiveList[i]);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Mirrors the writeTo loop, including the null skip, so the predicted size equals the
        // bytes written.
        if (this.sendList != null && this.sendList.length > 0) {
            for (int i = 0; i < this.sendList.length; i++) {
                if (this.sendList[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.sendList[i]);
                }
            }
        }
        if (this.receiveList != null && this.receiveList.length > 0) {
            for (int i = 0; i < this.receiveList.length; i++) {
                if (this.receiveList[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.receiveList[i]);
                }
            }
        }
        return size;
    }

    @Override
    public LinkMicInviteInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited.
                case 10: {
                    // Counts how many tag-10 entries follow back to back, starting with the
                    // current one, then rewinds, so the array is sized once. Example: an existing
                    // list of 1 and a run of 2 entries give an array of 3.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // The existing length becomes the first write index, so new elements go after
                    // the old ones.
                    int i = this.sendList == null ? 0 : this.sendList.length;
                    LinkMicInviteItem[] newArray = new LinkMicInviteItem[i + arrayLength];
                    if (i != 0) {
                        // Keeps the earlier elements in front; the old array itself is not
                        // modified.
                        System.arraycopy(this.sendList, 0, newArray, 0, i);
                    }
                    // Continuing the example, i runs over 1 and 2, filling only the new slots.
                    for (; i < newArray.length; i++) {
                        newArray[i] = new LinkMicInviteItem();
                        input.readMessage(newArray[i]);
                        // Consumes the tag of the next element in the run; the tag after the last
                        // element is left for the outer readTag, which would otherwise skip a
                        // field.
                        if (i < newArray.length - 1) {
                            input.readTag();
                        }
                    }
                    // Assigned only after the whole run is read, so an IOException part-way leaves
                    // the previous list in place.
                    this.sendList = newArray;
                    break;
                }
                // Tag 18 is field 2; the same append procedure as for sendList, applied to
                // receiveList.
                case 18: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.receiveList == null ? 0 : this.receiveList.length;
                    LinkMicInviteItem[] newArray = new LinkMicInviteItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.receiveList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = new LinkMicInviteItem();
                        input.readMessage(newArray[i]);
                        if (i < newArray.length - 1) {
                            input.readTag();
                        }
                    }
                    this.receiveList = newArray;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static LinkMicInviteInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInviteInfo(), data);
    }

    public static LinkMicInviteInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInviteInfo().mergeFrom(input);
    }
}

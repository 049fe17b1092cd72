/*
 * Holds a reply request: the replying anchor's id, a repeated list of unsigned 64-bit ids of
 * anchors who sent invites, and an unsigned reply state, with protobuf nano encoding and decoding.
 * The list is written as one tagged varint per element under field 2, tag 16.
 * computeSerializedSize adds the matching per-element cost. Parsing appends each run of
 * consecutive tag-16 values to the existing array, so repeated mergeFrom calls accumulate ids
 * rather than replace them.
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
 * Message fields: 1 anchorUid as u64, 2 sendInviteAnchorUid as repeated u64, 3 replyState as u32.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class LinkMicInviteReplyReq extends MessageNano {
    private static volatile LinkMicInviteReplyReq[] _emptyArray;
    public long anchorUid;
    /**
     * Defaults to the library's shared empty long array; growing it means assigning a new array.
     */
    public long[] sendInviteAnchorUid;
    public int replyState;

    public static LinkMicInviteReplyReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInviteReplyReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInviteReplyReq() {
        clear();
    }

    public LinkMicInviteReplyReq clear() {
        this.anchorUid = 0L;
        this.sendInviteAnchorUid = WireFormatNano.EMPTY_LONG_ARRAY;
        this.replyState = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.anchorUid != 0L) {
            output.writeUInt64(1, this.anchorUid);
        }
        // Every element is written, zeros included, since the default check applies to the list as
        // a whole and not to each id.
        if (this.sendInviteAnchorUid != null && this.sendInviteAnchorUid.length > 0) {
            for (int i = 0; i < this.sendInviteAnchorUid.length; i++) {
                output.writeUInt64(2, this.sendInviteAnchorUid[i]);
            }
        }
        if (this.replyState != 0) {
            output.writeUInt32(3, this.replyState);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        if (this.sendInviteAnchorUid != null && this.sendInviteAnchorUid.length > 0) {
            for (int i = 0; i < this.sendInviteAnchorUid.length; i++) {
                // Example: ids {5, 300} cost (1 tag + 1 varint) + (1 tag + 2 varint), 5 bytes.
                size += CodedOutputByteBufferNano.computeUInt64Size(2, this.sendInviteAnchorUid[i]);
            }
        }
        if (this.replyState != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.replyState);
        }
        return size;
    }

    @Override
    public LinkMicInviteReplyReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.anchorUid = input.readUInt64();
                    break;
                }
                // Tag 16 is field 2 as a varint; each id in a run arrives under its own tag.
                case 16: {
                    // Counts the consecutive tag-16 entries from here and rewinds, so the array is
                    // sized once. Example: 2 ids already held and a run of 3 give a new array of
                    // 5.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = this.sendInviteAnchorUid == null ? 0 : this.sendInviteAnchorUid.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        // Keeps the earlier ids first; new ones fill indexes from i upward.
                        System.arraycopy(this.sendInviteAnchorUid, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt64();
                        // Reads the tag before each following id in the run; the tag after the
                        // last id is left to the outer loop.
                        if (i < newArray.length - 1) {
                            input.readTag();
                        }
                    }
                    // Replaced only after the whole run is read, so a read failure part-way keeps
                    // the previous ids.
                    this.sendInviteAnchorUid = newArray;
                    break;
                }
                // Tag 24 is field 3 as a varint; the last value read wins.
                case 24: {
                    this.replyState = input.readUInt32();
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

    public static LinkMicInviteReplyReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInviteReplyReq(), data);
    }

    public static LinkMicInviteReplyReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInviteReplyReq().mergeFrom(input);
    }
}

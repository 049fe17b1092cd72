/*
 * Pairs a user id with a room id, both unsigned 64-bit, and encodes them as protobuf nano. It is
 * the element type of LinkMicList.currentList. Both fields default to 0 and are written only when
 * non-zero. So an all-default user encodes to no bytes of its own, yet still appears in a list as
 * a tag plus a zero length.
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
 * Message fields: 1 uid as u64, 2 roomid as u64.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class LinkMicUser extends MessageNano {
    /**
     * LinkMicList.clear uses this shared zero-length array as its default user list.
     */
    private static volatile LinkMicUser[] _emptyArray;
    public long uid;
    public long roomid;

    public static LinkMicUser[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicUser[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicUser() {
        clear();
    }

    public LinkMicUser clear() {
        this.uid = 0L;
        this.roomid = 0L;
        // Clearing the cached size keeps a later size query from using the value computed before
        // the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (this.roomid != 0L) {
            // Fields go on the wire in the order they are written here. mergeFrom accepts them in
            // any order.
            output.writeUInt64(2, this.roomid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            // Example: uid 300 takes 1 tag byte plus 2 varint bytes, 3 in all.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.roomid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.roomid);
        }
        return size;
    }

    @Override
    public LinkMicUser mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 16: {
                    this.roomid = input.readUInt64();
                    break;
                }
                default:
                    // Unknown fields are skipped, and an end-group tag ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static LinkMicUser parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicUser(), data);
    }

    public static LinkMicUser parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicUser().mergeFrom(input);
    }
}

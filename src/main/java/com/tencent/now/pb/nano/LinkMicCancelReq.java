package com.tencent.now.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LinkMicCancelReq extends MessageNano {
    /**
     * Reused zero-length array so callers needing an empty array of this type share one instance.
     */
    private static volatile LinkMicCancelReq[] _emptyArray;
    public long anchorUid;
    public long fansUid;

    public static LinkMicCancelReq[] emptyArray() {
        // The first null check avoids taking the lock once the array exists; the inner check
        // covers threads that raced in before it was set.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicCancelReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicCancelReq() {
        clear();
    }

    public LinkMicCancelReq clear() {
        this.anchorUid = 0;
        this.fansUid = 0;
        // Resets the memoized size so stale lengths from before clear are not reused.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.anchorUid != 0) {
            output.writeUInt64(1, this.anchorUid);
        }
        // A fansUid of 0 is not written, so it cannot be told apart from an absent field on the
        // receiving side.
        if (this.fansUid != 0) {
            output.writeUInt64(2, this.fansUid);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.anchorUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        // Example: fansUid 1 adds 2 bytes, tag 16 plus a one-byte varint; values up to 127 stay at
        // one data byte.
        if (this.fansUid != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(2, this.fansUid);
        }
        return size;
    }

    public LinkMicCancelReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0); tag 16 is field 2.
                case 8:
                    this.anchorUid = input.readUInt64();
                    continue;
                case 16:
                    this.fansUid = input.readUInt64();
                    continue;
                default:
                    // Skips fields this type does not define; when the library returns false the
                    // switch breaks and the method returns the partly filled message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        continue;
                    }
            }
            return this;
        }
    }

    public static LinkMicCancelReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Bad input is reported as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new LinkMicCancelReq(), data);
    }

    public static LinkMicCancelReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicCancelReq().mergeFrom(input);
    }
}

/*
 * Carries two unsigned 64-bit ids as a protobuf nano message and converts it to and from the wire
 * format. writeTo and computeSerializedSize must stay in step, because each skips a field whose
 * value is zero. A cleared message therefore adds no bytes of its own. mergeFrom reads tags until
 * the input ends, storing fields 1 and 2 and skipping any others. The parseFrom methods run it on
 * a fresh instance.
 */
package com.tencent.now.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LinkMicApplyReq extends MessageNano {
    /**
     * A single shared zero-length array, built on first request; volatile so other threads see the
     * finished reference.
     */
    private static volatile LinkMicApplyReq[] _emptyArray;
    public long anchorUid;
    public long fansUid;

    public static LinkMicApplyReq[] emptyArray() {
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // passed the first test from each allocating an array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicApplyReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicApplyReq() {
        clear();
    }

    public LinkMicApplyReq clear() {
        this.anchorUid = 0;
        this.fansUid = 0;
        // -1 marks the cached size as unknown, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default and is left out, so a reader that sees no field 1 keeps its own
        // zero.
        if (this.anchorUid != 0) {
            output.writeUInt64(1, this.anchorUid);
        }
        if (this.fansUid != 0) {
            output.writeUInt64(2, this.fansUid);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.anchorUid != 0) {
            // Example: anchorUid 300 adds 3 bytes, one tag byte plus a two-byte varint; a negative
            // long is encoded as unsigned and takes a ten-byte varint, 11 bytes in all.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        if (this.fansUid != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(2, this.fansUid);
        }
        return size;
    }

    public LinkMicApplyReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number shifted left 3 with the wire type in the low bits, so 8 is
            // field 1 and 16 is field 2, both varints; 0 means the input is used up.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.anchorUid = input.readUInt64();
                    continue;
                case 16:
                    this.fansUid = input.readUInt64();
                    continue;
                default:
                    // Other tags are skipped; a false return breaks out of the switch, and the
                    // return below ends the read with whatever fields were already set.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        continue;
                    }
            }
            return this;
        }
    }

    public static LinkMicApplyReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Malformed bytes surface as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new LinkMicApplyReq(), data);
    }

    public static LinkMicApplyReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicApplyReq().mergeFrom(input);
    }
}

/*
 * Carries one unsigned 64-bit id as a protobuf nano message. writeTo emits field 1 only when it is
 * nonzero, and computeSerializedSize counts exactly the same bytes. A default message thus encodes
 * to nothing of its own. mergeFrom stores field 1 and skips every other field until the input
 * ends.
 */
package com.tencent.now.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LinkMicInfoGetReq extends MessageNano {
    /**
     * Shared empty array, built lazily once and published through the volatile field.
     */
    private static volatile LinkMicInfoGetReq[] _emptyArray;
    public long anchorUid;

    public static LinkMicInfoGetReq[] emptyArray() {
        if (_emptyArray == null) {
            // Rechecking inside the lock ensures only one array is ever assigned even when threads
            // race.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInfoGetReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInfoGetReq() {
        clear();
    }

    public LinkMicInfoGetReq clear() {
        this.anchorUid = 0;
        // -1 means the size has not been computed, forcing a fresh calculation on the next size
        // query.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Leaving out zero keeps the default message empty on the wire.
        if (this.anchorUid != 0) {
            output.writeUInt64(1, this.anchorUid);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.anchorUid != 0) {
            // Example: anchorUid 128 costs 3 bytes, one tag byte plus a two-byte varint, because
            // 128 no longer fits in seven bits.
            return size + CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        return size;
    }

    public LinkMicInfoGetReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 8 is field 1 with varint wire type; a later occurrence of field 1 in the same
                // input replaces an earlier one.
                case 8:
                    this.anchorUid = input.readUInt64();
                    continue;
                default:
                    // Fields not defined here are skipped; a false return breaks the switch, and
                    // the return below stops parsing with the value read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        continue;
                    }
            }
            return this;
        }
    }

    public static LinkMicInfoGetReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Malformed data raises InvalidProtocolBufferNanoException instead of returning a partial
        // message.
        return MessageNano.mergeFrom(new LinkMicInfoGetReq(), data);
    }

    public static LinkMicInfoGetReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInfoGetReq().mergeFrom(input);
    }
}

/*
 * A protobuf nano message carrying a single unsigned 64-bit uid as field 1. Parsing runs through
 * mergeFrom, which the static parseFrom helpers call on a fresh instance. Serialization writes the
 * field and then defers to the base class.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ConfirmSecondIdentityAlertReq extends MessageNano {
    /**
     * Double-checked lazy init under the library's shared lock; volatile lets other threads see
     * the finished array.
     */
    private static volatile ConfirmSecondIdentityAlertReq[] _emptyArray;
    public long uid;

    public static ConfirmSecondIdentityAlertReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ConfirmSecondIdentityAlertReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ConfirmSecondIdentityAlertReq() {
        clear();
    }

    public ConfirmSecondIdentityAlertReq clear() {
        this.uid = 0;
        // -1 marks the cached size as unknown, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero uid is omitted, so zero and an absent field encode the same and both parse back
        // as 0.
        if (this.uid != 0) {
            output.writeUInt64(1, this.uid);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        return size;
    }

    public ConfirmSecondIdentityAlertReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag of 0 means the input is exhausted.
            if (tag == 0) {
                break;
            } else if (tag == 8) {
                this.uid = input.readUInt64();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    public static ConfirmSecondIdentityAlertReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ConfirmSecondIdentityAlertReq(), data);
    }

    public static ConfirmSecondIdentityAlertReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ConfirmSecondIdentityAlertReq().mergeFrom(input);
    }
}

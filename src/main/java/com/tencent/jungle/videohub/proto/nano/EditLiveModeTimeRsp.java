/*
 * Nano protobuf message that declares no fields. mergeFrom reads tags until input ends and skips
 * every field it meets, so any well-formed payload yields an instance with no data. parseFrom
 * wraps that on a new instance, and serialization falls back to the methods inherited from
 * MessageNano.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditLiveModeTimeRsp extends MessageNano {
    /**
     * Single zero-length array reused by all callers, built under InternalNano.LAZY_INIT_LOCK;
     * volatile makes the first unlocked check see the finished array.
     */
    private static volatile EditLiveModeTimeRsp[] _emptyArray;

    public static EditLiveModeTimeRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EditLiveModeTimeRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public EditLiveModeTimeRsp() {
        clear();
    }

    public EditLiveModeTimeRsp clear() {
        // With no fields to reset, clear only invalidates the cached serialized size.
        this.cachedSize = -1;
        return this;
    }

    public EditLiveModeTimeRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Every tag is unknown to this type, so its field is discarded; false signals an
                // end-group tag and stops parsing.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    public static EditLiveModeTimeRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EditLiveModeTimeRsp(), data);
    }

    public static EditLiveModeTimeRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EditLiveModeTimeRsp().mergeFrom(input);
    }
}

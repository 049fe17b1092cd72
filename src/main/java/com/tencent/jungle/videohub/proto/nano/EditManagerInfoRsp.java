/*
 * Fieldless nano protobuf message: parsing accepts any fields and drops them all. parseFrom builds
 * a new instance and runs mergeFrom, which loops over tags until tag 0 or an end-group tag.
 * Writing and size computation come unchanged from MessageNano.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditManagerInfoRsp extends MessageNano {
    /**
     * Lazily created shared empty array, guarded by double-checked locking on the library-wide
     * lock; volatile publishes it to other threads.
     */
    private static volatile EditManagerInfoRsp[] _emptyArray;

    public static EditManagerInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EditManagerInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public EditManagerInfoRsp() {
        clear();
    }

    public EditManagerInfoRsp clear() {
        // Only the cached size needs resetting, since the type holds no field values.
        this.cachedSize = -1;
        return this;
    }

    public EditManagerInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Skips each field, because none is declared; a false return means an end-group
                // tag closed this message.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // A zero tag means the input is exhausted.
                return this;
            }
        }
    }

    public static EditManagerInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EditManagerInfoRsp(), data);
    }

    public static EditManagerInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EditManagerInfoRsp().mergeFrom(input);
    }
}

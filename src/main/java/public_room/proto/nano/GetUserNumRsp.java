/*
 * Protocol-buffer nano message that carries one unsigned 32-bit count as field 1. An instance
 * starts cleared. It is filled either by setting num or through parseFrom/mergeFrom, and it is
 * written with writeTo, whose byte count computeSerializedSize reports. A zero num is never
 * written, so it reads back as the default zero.
 */
package public_room.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetUserNumRsp extends MessageNano {
    /**
     * Shared zero-length array built once with double-checked locking on the library lock;
     * volatile lets other threads see the published reference.
     */
    private static volatile GetUserNumRsp[] _emptyArray;
    public int num;

    public static GetUserNumRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserNumRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetUserNumRsp() {
        clear();
    }

    public GetUserNumRsp clear() {
        this.num = 0;
        // -1 marks the cached size as stale, so it is computed again.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.num != 0) {
            output.writeUInt32(1, this.num);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.num != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(1, this.num);
        }
        return size;
    }

    public GetUserNumRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field number 1 with varint wire type (1 << 3 | 0).
            if (tag == 8) {
                this.num = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static GetUserNumRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserNumRsp(), data);
    }

    public static GetUserNumRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetUserNumRsp().mergeFrom(input);
    }
}

/*
 * Holds one room identifier as protobuf field 1, an unsigned 32-bit varint, and moves it to and
 * from the nano wire format. The constructor resets state through clear. writeTo and
 * computeSerializedSize must agree, and both emit field 1 even when roomId is zero. mergeFrom
 * reads tags until the input ends, storing field 1 and skipping the rest.
 */
package public_room.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetPlatGameListReq extends MessageNano {
    private static volatile GetPlatGameListReq[] _emptyArray;
    public int roomId;

    /**
     * Builds one shared zero-length array on first use, under the library lock. It checks again
     * inside the lock so concurrent callers create it only once.
     */
    public static GetPlatGameListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetPlatGameListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetPlatGameListReq() {
        this.clear();
    }

    public GetPlatGameListReq clear() {
        this.roomId = 0;
        // -1 marks the size as not yet computed, so the next size query recomputes it instead of
        // reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.roomId);
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        return size;
    }

    public GetPlatGameListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with the varint wire type: (1 << 3) | 0.
                case 8:
                    this.roomId = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped. A false return stops parsing and keeps whatever
                    // was read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }

                    return this;
            }
        }
    }

    public static GetPlatGameListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return mergeFrom(new GetPlatGameListReq(), data);
    }

    public static GetPlatGameListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new GetPlatGameListReq()).mergeFrom(input);
    }
}

/*
 * Encodes a room identifier as protobuf field 1 with the nano runtime. Unlike an always-written
 * field, roomId here is left out entirely when it is zero, so a default message serializes to zero
 * bytes. Parsing such input leaves roomId at the 0 set by clear. writeTo and computeSerializedSize
 * apply the same zero test, which keeps the cached size equal to the bytes actually written.
 */
package public_room.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetUserNumReq extends MessageNano {
    private static volatile GetUserNumReq[] _emptyArray;
    public int roomId;

    public static GetUserNumReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserNumReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetUserNumReq() {
        this.clear();
    }

    public GetUserNumReq clear() {
        this.roomId = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Omitting zero loses nothing, because a reader that finds no field 1 keeps the 0 from
        // clear.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }

        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // This test must mirror the one in writeTo, or the computed size would disagree with the
        // written bytes.
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }

        return size;
    }

    public GetUserNumReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                // Field 1 with the varint wire type gives tag = (1 << 3) | 0 = 8.
                case 8:
                    this.roomId = input.readUInt32();
                    break;
                default:
                    // Skips a field this message does not define. A false return, seen on an
                    // end-group tag, ends parsing early.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }

                    return this;
            }
        }
    }

    public static GetUserNumReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return mergeFrom(new GetUserNumReq(), data);
    }

    public static GetUserNumReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new GetUserNumReq()).mergeFrom(input);
    }
}

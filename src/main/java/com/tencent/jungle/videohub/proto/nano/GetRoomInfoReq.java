/*
 * Holds a protobuf-nano request message with one unsigned 32-bit room id, which it can serialize,
 * size and parse from bytes.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRoomInfoReq extends MessageNano {
    /**
     * Shared zero-length array, created lazily once under the library-wide lock with
     * double-checked locking; volatile makes the published array visible to other threads.
     */
    private static volatile GetRoomInfoReq[] _emptyArray;
    public int roomId;

    public static GetRoomInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetRoomInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetRoomInfoReq() {
        clear();
    }

    public GetRoomInfoReq clear() {
        roomId = 0;
        // -1 marks the serialized size as not yet computed, so a cleared message is sized again.
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default and is not written, so a reader that sees no field 1 gets 0 back.
        if (roomId != 0) {
            output.writeUInt32(1, roomId);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, roomId);
        }
        return size;
    }

    public GetRoomInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input.
                case 0:
                    return this;
                // Tag 8 is field 1 shifted left three bits with varint wire type 0.
                case 8:
                    roomId = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped; a false result stops parsing.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static GetRoomInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRoomInfoReq(), data);
    }

    public static GetRoomInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetRoomInfoReq().mergeFrom(input);
    }
}

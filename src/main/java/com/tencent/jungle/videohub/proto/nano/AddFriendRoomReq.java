/*
 * Carries a protobuf-nano request with a single room id, encoded as uint32 field 1. Unlike the
 * other messages with fields here, writeTo and computeSerializedSize always emit the field, so a
 * zero room id still takes bytes on the wire.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AddFriendRoomReq extends MessageNano {
    private static volatile AddFriendRoomReq[] _emptyArray;
    public int roomId;

    public static AddFriendRoomReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AddFriendRoomReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public AddFriendRoomReq() {
        clear();
    }

    public AddFriendRoomReq clear() {
        roomId = 0;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // No zero check: roomId 0 is written as tag byte 8 followed by value byte 0.
        output.writeUInt32(1, this.roomId);
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        // Must match writeTo byte for byte; this is 2 for roomId 0 and 3 for roomId 300.
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
    }

    public AddFriendRoomReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    roomId = input.readUInt32();
                    continue;
                default:
                    // Unknown fields are skipped and dropped; parseUnknownField returns false on
                    // an end-group tag, which stops parsing just as end of input does.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    break;
            }
            return this;
        }
    }

    public static AddFriendRoomReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes; any field absent from data
        // keeps its cleared zero value.
        return MessageNano.mergeFrom(new AddFriendRoomReq(), data);
    }

    public static AddFriendRoomReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AddFriendRoomReq().mergeFrom(input);
    }
}

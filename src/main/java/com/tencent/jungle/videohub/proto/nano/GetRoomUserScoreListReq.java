/*
 * Holds a request naming one room by an unsigned id (field 1) and converts it to and from the
 * protobuf nano wire format; mergeFrom reads tags until the input ends, and parseFrom runs it on a
 * freshly cleared instance.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRoomUserScoreListReq extends MessageNano {

    private static volatile GetRoomUserScoreListReq[] _emptyArray;

    public int roomId;

    public static GetRoomUserScoreListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetRoomUserScoreListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetRoomUserScoreListReq() {
        clear();
    }

    public GetRoomUserScoreListReq clear() {
        roomId = 0;
        // -1 marks the cached serialized size as stale, so it is computed again after a change.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // roomId is written even when zero: roomId 0 still emits tag byte 8 and a one-byte varint,
        // 2 bytes in all, matching what computeSerializedSize counts.
        output.writeUInt32(1, roomId);
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeUInt32Size(1, roomId);
        return size;
    }

    @Override
    public GetRoomUserScoreListReq mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped and not kept; a false result means an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 as a varint (1 << 3 | 0).
                case 8: {
                    roomId = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static GetRoomUserScoreListReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRoomUserScoreListReq(), data);
    }

    public static GetRoomUserScoreListReq parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new GetRoomUserScoreListReq().mergeFrom(input);
    }
}

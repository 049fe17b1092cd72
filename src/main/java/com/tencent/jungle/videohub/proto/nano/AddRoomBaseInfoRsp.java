/*
 * Carries a protobuf-nano response that holds one room id as uint32 field 1. Zero is treated as
 * absent: writeTo omits it and computeSerializedSize leaves it out. A zero room id therefore
 * encodes as an empty message and parses back as zero through clear().
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AddRoomBaseInfoRsp extends MessageNano {
    private static volatile AddRoomBaseInfoRsp[] _emptyArray;
    /**
     * Unsigned on the wire but stored in a Java int, so ids above 2147483647 read back as negative
     * numbers.
     */
    public int roomId;

    public static AddRoomBaseInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AddRoomBaseInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public AddRoomBaseInfoRsp() {
        clear();
    }

    public AddRoomBaseInfoRsp clear() {
        roomId = 0;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Skipping zero here keeps this method in step with computeSerializedSize below.
        if (roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int int32Size1 = super.computeSerializedSize();
        if (roomId != 0) {
            // E.g. roomId 1 adds 2 bytes (tag 8, value 1); roomId 300 adds 3, since 300 needs two
            // varint bytes.
            int32Size1 += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        return int32Size1;
    }

    public AddRoomBaseInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    // A later occurrence of tag 8 overwrites an earlier one.
                    roomId = input.readUInt32();
                    continue;
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    break;
            }
            return this;
        }
    }

    public static AddRoomBaseInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Starts from a cleared instance, so a missing field yields roomId 0.
        return MessageNano.mergeFrom(new AddRoomBaseInfoRsp(), data);
    }

    public static AddRoomBaseInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AddRoomBaseInfoRsp().mergeFrom(input);
    }
}

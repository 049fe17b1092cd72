/*
 * Holds a room id and a nested RoomConfig as a response message and moves them to and from
 * protocol buffer bytes. Serialization omits a zero roomId and a null roomConfig, and sizing
 * follows the same rules so the two passes agree. mergeFrom keeps the last roomId seen and merges
 * every roomConfig occurrence into one instance; unknown fields are skipped.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetRoomConfigRsp extends MessageNano {
    /**
     * Lazily built shared zero-length array, guarded by double-checked locking on the library-wide
     * lock.
     */
    private static volatile SetRoomConfigRsp[] _emptyArray;
    /**
     * Here roomId is a uint32 in an int; wire values above 2^31-1 read back as negative.
     */
    public int roomId;
    public RoomConfig roomConfig;

    public static SetRoomConfigRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetRoomConfigRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetRoomConfigRsp() {
        clear();
    }

    public SetRoomConfigRsp clear() {
        this.roomId = 0;
        this.roomConfig = null;
        // -1 marks the cached size stale so the next getSerializedSize recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their defaults are not written, so a receiver sees an omitted roomId as 0 and
        // an omitted roomConfig as null.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.roomConfig != null) {
            output.writeMessage(2, this.roomConfig);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: roomId=1 and a 10-byte roomConfig give (1 tag + 1 value) + (1 tag + 1 length +
        // 10) = 14 bytes.
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.roomConfig != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.roomConfig);
        }
        return size;
    }

    @Override
    public SetRoomConfigRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 varint, tag 18 is field 2 length-delimited; any other tag falls
                // to the default branch.
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 18: {
                    // Created only on the first occurrence; later occurrences merge field by field
                    // into the same object.
                    if (this.roomConfig == null) {
                        this.roomConfig = new RoomConfig();
                    }
                    input.readMessage(this.roomConfig);
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static SetRoomConfigRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetRoomConfigRsp(), data);
    }

    public static SetRoomConfigRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetRoomConfigRsp().mergeFrom(input);
    }
}

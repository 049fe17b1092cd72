/*
 * Pairs a type code with a value as protobuf uint32 fields 1 and 2, omitting either when it is
 * zero. writeTo and computeSerializedSize use identical zero tests, so the size matches the
 * written bytes. mergeFrom maps tags 8 and 16 back to the two fields, and the last occurrence
 * wins.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RoomConfig extends MessageNano {
    private static volatile RoomConfig[] _emptyArray;
    /**
     * This class attaches no meaning to type codes; both fields are carried unchecked.
     */
    public int type;
    /**
     * A value of 0 cannot be told apart from an absent field after a round trip.
     */
    public int value;

    public static RoomConfig[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomConfig[0];
                }
            }
        }
        return _emptyArray;
    }

    public RoomConfig() {
        clear();
    }

    public RoomConfig clear() {
        this.type = 0;
        this.value = 0;
        // Marks the size unknown, so the next getCachedSize call recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.type != 0) {
            output.writeUInt32(1, this.type);
        }
        if (this.value != 0) {
            output.writeUInt32(2, this.value);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.type);
        }
        if (this.value != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.value);
        }
        return size;
    }

    @Override
    public RoomConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    // readTag returns 0 at the end of the input, which ends the parse with the
                    // fields read so far.
                    return this;
                case 8: {
                    this.type = input.readUInt32();
                    break;
                }
                case 16: {
                    this.value = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped, and a false result (an end-group tag) stops
                    // parsing early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Empty input parses to type 0 and value 0.
     */
    public static RoomConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomConfig(), data);
    }

    public static RoomConfig parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RoomConfig().mergeFrom(input);
    }
}

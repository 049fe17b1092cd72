/*
 * A nano protobuf message carrying a room id, a user id and a seat type as fields 1, 2 and 3.
 * writeTo and computeSerializedSize both skip any field equal to zero, so the two stay in
 * agreement on size. mergeFrom reads tags until the input ends and overwrites each recognised
 * field. parseFrom merges into a fresh instance.
 */
package com.tencent.protobuf.commonStage.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StageKickReq extends MessageNano {
    /**
     * Volatile, and built lazily with double-checked locking, so every caller shares one
     * zero-length array once it is published.
     */
    private static volatile StageKickReq[] _emptyArray;
    public long roomId;
    public int seatType;
    public long uid;

    public static StageKickReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StageKickReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public StageKickReq() {
        clear();
    }

    public StageKickReq clear() {
        this.roomId = 0;
        this.uid = 0;
        this.seatType = 0;
        // -1 marks the cached size as stale, so the next size request recomputes it after the
        // reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default value and is left out of the output; a reader that finds the field
        // absent keeps zero.
        if (this.roomId != 0) {
            output.writeUInt64(1, this.roomId);
        }
        if (this.uid != 0) {
            output.writeUInt64(2, this.uid);
        }
        if (this.seatType != 0) {
            output.writeUInt32(3, this.seatType);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        if (this.seatType != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(3, this.seatType);
        }
        return size;
    }

    public StageKickReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number shifted left by three, plus the wire type. Field 1 as a
            // varint gives 8, field 2 gives 16 and field 3 gives 24. Tag 0 means the input has
            // ended.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.roomId = input.readUInt64();
                    break;
                case 16:
                    this.uid = input.readUInt64();
                    break;
                case 24:
                    this.seatType = input.readUInt32();
                    break;
                default:
                    // Unrecognised fields are skipped. A false result ends parsing of this
                    // message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public static StageKickReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StageKickReq(), data);
    }

    public static StageKickReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StageKickReq().mergeFrom(input);
    }
}

/*
 * Seat edit request as a protobuf nano message with six scalar fields: a room id, a 64-bit uid and
 * four 32-bit values. writeTo and computeSerializedSize emit only non-zero fields, in field-number
 * order, and mergeFrom reads them back by tag, the last occurrence of a field winning.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 座位编辑 */
public final class SeatEditReq extends MessageNano {
    /**
     * Shared zero-length array, created once under InternalNano.LAZY_INIT_LOCK.
     */
    private static volatile SeatEditReq[] _emptyArray;
    public int roomId;
    /**
     * Field 2, an unsigned 64-bit varint on the wire; values of 2^63 or more read back negative.
     */
    public long uid;
    public int isAssignSeat;
    /**
     * Because zero is never written, a receiver cannot tell a seatNo of 0 from one left unset.
     */
    public int seatNo;
    public int type;
    public int listId;

    public static SeatEditReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SeatEditReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public SeatEditReq() {
        clear();
    }

    /**
     * Zeroes every field and marks the cached size stale with -1.
     */
    public SeatEditReq clear() {
        this.roomId = 0;
        this.uid = 0L;
        this.isAssignSeat = 0;
        this.seatNo = 0;
        this.type = 0;
        this.listId = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        // uid uses the 64-bit writer, and the size method uses the matching computeUInt64Size; the
        // two must stay paired.
        if (this.uid != 0L) {
            output.writeUInt64(2, this.uid);
        }
        if (this.isAssignSeat != 0) {
            output.writeUInt32(3, this.isAssignSeat);
        }
        if (this.seatNo != 0) {
            output.writeUInt32(4, this.seatNo);
        }
        if (this.type != 0) {
            output.writeUInt32(5, this.type);
        }
        if (this.listId != 0) {
            output.writeUInt32(6, this.listId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo: each non-zero field adds its tag plus the varint length of its value.
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        if (this.isAssignSeat != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.isAssignSeat);
        }
        if (this.seatNo != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.seatNo);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.type);
        }
        if (this.listId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.listId);
        }
        return size;
    }

    @Override
    public SeatEditReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tags are the field number shifted left 3 with wire type 0: 8, 16, 24, 32, 40 and 48
            // for fields 1 to 6.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 24: {
                    this.isAssignSeat = input.readUInt32();
                    break;
                }
                case 32: {
                    this.seatNo = input.readUInt32();
                    break;
                }
                case 40: {
                    this.type = input.readUInt32();
                    break;
                }
                case 48: {
                    this.listId = input.readUInt32();
                    break;
                }
                default: {
                    // Other tags are skipped; false from the skip ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses a complete byte array; malformed data raises InvalidProtocolBufferNanoException.
     */
    public static SeatEditReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SeatEditReq(), data);
    }

    public static SeatEditReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SeatEditReq().mergeFrom(input);
    }
}

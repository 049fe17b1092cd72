/*
 * Protobuf nano request naming a room, a user and a seat type, as uint32 field 1, uint64 field 2
 * and uint32 field 3. Each field is written only when nonzero, and mergeFrom lets the last
 * occurrence of a field win.
 */
package com.tencent.protobuf.commonStage.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 电台上下麦、排麦请求 */
public final class StageOperateReq extends MessageNano {
    /**
     * One shared zero-length array, created lazily by emptyArray.
     */
    private static volatile StageOperateReq[] _emptyArray;
    public int roomId;
    /**
     * A uint64 held in a Java long; values of 2^63 or more read as negative but keep the same 64
     * bits.
     */
    public long uid;
    /**
     * 0 is the cleared default and is not written, so a seat type of 0 cannot be told apart from
     * an absent one on the wire.
     */
    public int seatType;

    /**
     * Double-checked locking on the library's lazy-init lock; every caller gets the same instance.
     */
    public static StageOperateReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StageOperateReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public StageOperateReq() {
        clear();
    }

    /**
     * Resets all three fields to 0 and sets cachedSize to -1 so the next size query recomputes it.
     */
    public StageOperateReq clear() {
        this.roomId = 0;
        this.uid = 0L;
        this.seatType = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // With all three fields at 0, nothing is written by these checks.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.uid != 0L) {
            output.writeUInt64(2, this.uid);
        }
        if (this.seatType != 0) {
            output.writeUInt32(3, this.seatType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        // E.g. uid 1 adds 2 bytes: one tag byte and one varint byte.
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        if (this.seatType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.seatType);
        }
        return size;
    }

    @Override
    public StageOperateReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16 and 24 are fields 1 to 3, all varints; a tag of 0 means the input has
            // ended.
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
                    this.seatType = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false return ends parsing with what has been
                    // read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are malformed.
     */
    public static StageOperateReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StageOperateReq(), data);
    }

    public static StageOperateReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StageOperateReq().mergeFrom(input);
    }
}

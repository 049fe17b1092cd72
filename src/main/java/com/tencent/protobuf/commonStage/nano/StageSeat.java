/*
 * Protobuf nano message for one stage seat: a seat number, a seat type and a uid, as fields 1 to
 * 3. StageInfo nests it in its seats list and writes each seat length-prefixed, so the size
 * computed here becomes part of StageInfo's framing.
 */
package com.tencent.protobuf.commonStage.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 电台舞台座位 */
public final class StageSeat extends MessageNano {
    /**
     * One shared zero-length array, created lazily by emptyArray; StageInfo's clear uses it as the
     * empty seats list.
     */
    private static volatile StageSeat[] _emptyArray;
    /**
     * 0 is not written, so seat number 0 reads back the same as an unset one.
     */
    public int seatNo;
    public int seatType;
    /**
     * A uint64 held in a Java long; written only when nonzero.
     */
    public long uid;

    /**
     * Double-checked locking on the library's lazy-init lock; every caller gets the same instance.
     */
    public static StageSeat[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StageSeat[0];
                }
            }
        }
        return _emptyArray;
    }

    public StageSeat() {
        clear();
    }

    /**
     * Resets the fields to 0 and sets cachedSize to -1 so the next size query recomputes it.
     */
    public StageSeat clear() {
        this.seatNo = 0;
        this.seatType = 0;
        this.uid = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero fields are left out, matching the checks in computeSerializedSize.
        if (this.seatNo != 0) {
            output.writeUInt32(1, this.seatNo);
        }
        if (this.seatType != 0) {
            output.writeUInt32(2, this.seatType);
        }
        if (this.uid != 0L) {
            output.writeUInt64(3, this.uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // E.g. seatNo 3, seatType 1 and uid 0 give 2 + 2 = 4 bytes, with nothing counted for the
        // uid.
        if (this.seatNo != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.seatNo);
        }
        if (this.seatType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.seatType);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uid);
        }
        return size;
    }

    @Override
    public StageSeat mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16 and 24 are fields 1 to 3 as varints; a tag of 0 means the input has
            // ended.
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.seatNo = input.readUInt32();
                    break;
                }
                case 16: {
                    this.seatType = input.readUInt32();
                    break;
                }
                case 24: {
                    this.uid = input.readUInt64();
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
    public static StageSeat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StageSeat(), data);
    }

    public static StageSeat parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StageSeat().mergeFrom(input);
    }
}

/*
 * Describes one seat as a protobuf nano message with nineteen fields: fourteen 32-bit values,
 * three 64-bit values, one byte array and one boolean. It is the element type of
 * RoomStageInfo.seatList, which writes each seat as a nested length-delimited entry. Every field
 * is left off the wire at its default, and computeSerializedSize repeats writeTo's checks one for
 * one so the length prefix an enclosing message writes matches the bytes produced.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 座位信息 */
public final class SeatInfo extends MessageNano {
    /**
     * Cached zero-length SeatInfo array; RoomStageInfo.clear() uses it as the default seat list.
     */
    private static volatile SeatInfo[] _emptyArray;
    public int seatType;
    public int seatNo;
    /**
     * uid, timestamp and updateTime are unsigned 64-bit varints; values of 2^63 or more come back
     * negative in Java.
     */
    public long uid;
    public int assistRight;
    public int audioRight;
    public int videoRight;
    public long timestamp;
    public int openMic;
    public int openCamera;
    public int showPre;
    public int landscapeType;
    public int listId;
    public int openScreen;
    public int openMedia;
    /**
     * Field 15; clear() sets WireFormatNano.EMPTY_BYTES, and any zero-length array counts as unset
     * because the write check compares contents.
     */
    public byte[] openDrawExt;
    public int status;
    public long updateTime;
    /**
     * Field 18; false is the default and is never written.
     */
    public boolean waiting;
    public int seatMode;

    public static SeatInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SeatInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public SeatInfo() {
        clear();
    }

    /**
     * These defaults define what unset means for writeTo: 0, 0L, false and an empty byte array.
     */
    public SeatInfo clear() {
        this.seatType = 0;
        this.seatNo = 0;
        this.uid = 0L;
        this.assistRight = 0;
        this.audioRight = 0;
        this.videoRight = 0;
        this.timestamp = 0L;
        this.openMic = 0;
        this.openCamera = 0;
        this.showPre = 0;
        this.landscapeType = 0;
        this.listId = 0;
        this.openScreen = 0;
        this.openMedia = 0;
        this.openDrawExt = WireFormatNano.EMPTY_BYTES;
        this.status = 0;
        this.updateTime = 0L;
        this.waiting = false;
        this.seatMode = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.seatType != 0) {
            output.writeUInt32(1, this.seatType);
        }
        if (this.seatNo != 0) {
            output.writeUInt32(2, this.seatNo);
        }
        // 64-bit fields compare against 0L and use writeUInt64.
        if (this.uid != 0L) {
            output.writeUInt64(3, this.uid);
        }
        if (this.assistRight != 0) {
            output.writeUInt32(4, this.assistRight);
        }
        if (this.audioRight != 0) {
            output.writeUInt32(5, this.audioRight);
        }
        if (this.videoRight != 0) {
            output.writeUInt32(6, this.videoRight);
        }
        if (this.timestamp != 0L) {
            output.writeUInt64(7, this.timestamp);
        }
        if (this.openMic != 0) {
            output.writeUInt32(8, this.openMic);
        }
        if (this.openCamera != 0) {
            output.writeUInt32(9, this.openCamera);
        }
        if (this.showPre != 0) {
            output.writeUInt32(10, this.showPre);
        }
        if (this.landscapeType != 0) {
            output.writeUInt32(11, this.landscapeType);
        }
        if (this.listId != 0) {
            output.writeUInt32(12, this.listId);
        }
        if (this.openScreen != 0) {
            output.writeUInt32(13, this.openScreen);
        }
        if (this.openMedia != 0) {
            output.writeUInt32(14, this.openMedia);
        }
        // Content comparison, so a separate zero-length array is skipped just like the shared
        // EMPTY_BYTES.
        if (!java.util.Arrays.equals(this.openDrawExt, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(15, this.openDrawExt);
        }
        // From field 16 on, the tag (16 << 3 = 128) no longer fits in one varint byte, so each of
        // these fields costs one more byte of tag; the size helpers account for that.
        if (this.status != 0) {
            output.writeUInt32(16, this.status);
        }
        if (this.updateTime != 0L) {
            output.writeUInt64(17, this.updateTime);
        }
        // A true value is written as a one-byte varint after its two-byte tag 144.
        if (this.waiting) {
            output.writeBool(18, this.waiting);
        }
        if (this.seatMode != 0) {
            output.writeUInt32(19, this.seatMode);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base class count and adds each field under the same condition writeTo
        // uses.
        int size = super.computeSerializedSize();
        if (this.seatType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.seatType);
        }
        if (this.seatNo != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.seatNo);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uid);
        }
        if (this.assistRight != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.assistRight);
        }
        if (this.audioRight != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.audioRight);
        }
        if (this.videoRight != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.videoRight);
        }
        if (this.timestamp != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, this.timestamp);
        }
        if (this.openMic != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.openMic);
        }
        if (this.openCamera != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.openCamera);
        }
        if (this.showPre != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, this.showPre);
        }
        if (this.landscapeType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(11, this.landscapeType);
        }
        if (this.listId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(12, this.listId);
        }
        if (this.openScreen != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(13, this.openScreen);
        }
        if (this.openMedia != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(14, this.openMedia);
        }
        // Length-delimited: the tag, a length varint, then the bytes themselves.
        if (!java.util.Arrays.equals(this.openDrawExt, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(15, this.openDrawExt);
        }
        if (this.status != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(16, this.status);
        }
        if (this.updateTime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(17, this.updateTime);
        }
        if (this.waiting) {
            size += CodedOutputByteBufferNano.computeBoolSize(18, this.waiting);
        }
        if (this.seatMode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(19, this.seatMode);
        }
        return size;
    }

    @Override
    public SeatInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag is the field number shifted left 3 ORed with the wire type: varints for fields 1
            // to 14 run from 8 to 112, field 15 bytes is 15 << 3 | 2 = 122, and fields 16 to 19
            // give 128, 136, 144 and 152.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.seatType = input.readUInt32();
                    break;
                }
                case 16: {
                    this.seatNo = input.readUInt32();
                    break;
                }
                case 24: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 32: {
                    this.assistRight = input.readUInt32();
                    break;
                }
                case 40: {
                    this.audioRight = input.readUInt32();
                    break;
                }
                case 48: {
                    this.videoRight = input.readUInt32();
                    break;
                }
                case 56: {
                    this.timestamp = input.readUInt64();
                    break;
                }
                case 64: {
                    this.openMic = input.readUInt32();
                    break;
                }
                case 72: {
                    this.openCamera = input.readUInt32();
                    break;
                }
                case 80: {
                    this.showPre = input.readUInt32();
                    break;
                }
                case 88: {
                    this.landscapeType = input.readUInt32();
                    break;
                }
                case 96: {
                    this.listId = input.readUInt32();
                    break;
                }
                case 104: {
                    this.openScreen = input.readUInt32();
                    break;
                }
                case 112: {
                    this.openMedia = input.readUInt32();
                    break;
                }
                case 122: {
                    // Replaces the byte array outright rather than appending.
                    this.openDrawExt = input.readBytes();
                    break;
                }
                case 128: {
                    this.status = input.readUInt32();
                    break;
                }
                case 136: {
                    this.updateTime = input.readUInt64();
                    break;
                }
                case 144: {
                    // readBool treats any non-zero varint as true.
                    this.waiting = input.readBool();
                    break;
                }
                case 152: {
                    this.seatMode = input.readUInt32();
                    break;
                }
                default: {
                    // Skips tags not listed; a false result returns early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses a standalone SeatInfo; inside RoomStageInfo each seat is read through readMessage
     * instead.
     */
    public static SeatInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SeatInfo(), data);
    }

    public static SeatInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SeatInfo().mergeFrom(input);
    }
}

/*
 * Holds one room's stage state as a protobuf nano message and converts it to and from the wire
 * format. Callers build or reset an instance with clear(), fill the public fields, and serialize
 * through writeTo, whose byte count computeSerializedSize must match field for field. parseFrom
 * creates a fresh instance and hands the bytes to mergeFrom. Fields at their default value (0,
 * empty string, empty seat array) are left off the wire, so after a round trip a zero and an
 * absent value look the same. Seat entries are nested SeatInfo messages.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 房间舞台信息 */
public final class RoomStageInfo extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray(); volatile so a thread that sees it
     * non-null also sees the finished array.
     */
    private static volatile RoomStageInfo[] _emptyArray;
    /**
     * Repeated field 1; clear() sets it to the shared empty array rather than null, and mergeFrom
     * appends to whatever it already holds.
     */
    public SeatInfo[] seatList;
    /**
     * The int fields below travel as unsigned 32-bit varints but are stored as Java int, so a
     * value of 2^31 or more reads back negative.
     */
    public int controlMic;
    public int stageMode;
    public int freeExtraType;
    public int performExtraType;
    public int liveExtraMode;
    public int waitingTime;
    public int liveTime;
    public int inviteTimeout;
    public int lineQueueFlag;
    /**
     * Field 11; an empty string counts as unset and is not written.
     */
    public String rtmp;

    /**
     * Returns one lazily created zero-length array shared by all callers; the second null check
     * inside the lock stops two threads from each creating one.
     */
    public static RoomStageInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomStageInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public RoomStageInfo() {
        clear();
    }

    /**
     * Resets every field to its default and sets cachedSize to -1 so the next size query
     * recomputes instead of reusing a stale length; returns this for chaining.
     */
    public RoomStageInfo clear() {
        this.seatList = SeatInfo.emptyArray();
        this.controlMic = 0;
        this.stageMode = 0;
        this.freeExtraType = 0;
        this.performExtraType = 0;
        this.liveExtraMode = 0;
        this.waitingTime = 0;
        this.liveTime = 0;
        this.inviteTimeout = 0;
        this.lineQueueFlag = 0;
        this.rtmp = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each non-null seat is written as its own length-delimited field 1 entry; null slots are
        // skipped, so the count on the wire can be smaller than seatList.length.
        if (this.seatList != null && this.seatList.length > 0) {
            for (int i = 0; i < this.seatList.length; i++) {
                SeatInfo element = this.seatList[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        // Zero is the default, so it is not sent; the same rule holds for every scalar below.
        if (this.controlMic != 0) {
            output.writeUInt32(2, this.controlMic);
        }
        if (this.stageMode != 0) {
            output.writeUInt32(3, this.stageMode);
        }
        if (this.freeExtraType != 0) {
            output.writeUInt32(4, this.freeExtraType);
        }
        if (this.performExtraType != 0) {
            output.writeUInt32(5, this.performExtraType);
        }
        if (this.liveExtraMode != 0) {
            output.writeUInt32(6, this.liveExtraMode);
        }
        if (this.waitingTime != 0) {
            output.writeUInt32(7, this.waitingTime);
        }
        if (this.liveTime != 0) {
            output.writeUInt32(8, this.liveTime);
        }
        if (this.inviteTimeout != 0) {
            output.writeUInt32(9, this.inviteTimeout);
        }
        if (this.lineQueueFlag != 0) {
            output.writeUInt32(10, this.lineQueueFlag);
        }
        // An empty rtmp produces no bytes at all.
        if (!this.rtmp.equals("")) {
            output.writeString(11, this.rtmp);
        }
        // Lets the base class append whatever it writes after the known fields.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must add exactly the bytes writeTo emits, under the same skip rules, or the length
        // prefix an enclosing message writes for this one will not match its body.
        int size = super.computeSerializedSize();
        if (this.seatList != null && this.seatList.length > 0) {
            for (int i = 0; i < this.seatList.length; i++) {
                SeatInfo element = this.seatList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (this.controlMic != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.controlMic);
        }
        if (this.stageMode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.stageMode);
        }
        if (this.freeExtraType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.freeExtraType);
        }
        if (this.performExtraType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.performExtraType);
        }
        if (this.liveExtraMode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.liveExtraMode);
        }
        if (this.waitingTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.waitingTime);
        }
        if (this.liveTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.liveTime);
        }
        if (this.inviteTimeout != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.inviteTimeout);
        }
        if (this.lineQueueFlag != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, this.lineQueueFlag);
        }
        if (!this.rtmp.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.rtmp);
        }
        return size;
    }

    @Override
    public RoomStageInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of input, which case 0 turns into a return. Each tag is
            // the field number shifted left 3 ORed with the wire type: 10 is field 1
            // length-delimited, 16 is field 2 varint, and so on up to 90 for field 11.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Counts how many field 1 entries follow back to back so the array grows once;
                    // existing seats are kept and new ones appended. Example: with 2 seats already
                    // held and 3 incoming, newArray has 5 slots and slots 2, 3 and 4 are filled.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.seatList == null ? 0 : this.seatList.length;
                    SeatInfo[] newArray = new SeatInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.seatList, 0, newArray, 0, i);
                    }
                    // Every entry but the last is followed by readTag to consume the next repeated
                    // tag; the last is read without it so the outer loop reads the following tag
                    // itself.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new SeatInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new SeatInfo();
                    input.readMessage(newArray[i]);
                    this.seatList = newArray;
                    break;
                }
                case 16: {
                    // A later occurrence of the same scalar field overwrites the earlier one.
                    this.controlMic = input.readUInt32();
                    break;
                }
                case 24: {
                    this.stageMode = input.readUInt32();
                    break;
                }
                case 32: {
                    this.freeExtraType = input.readUInt32();
                    break;
                }
                case 40: {
                    this.performExtraType = input.readUInt32();
                    break;
                }
                case 48: {
                    this.liveExtraMode = input.readUInt32();
                    break;
                }
                case 56: {
                    this.waitingTime = input.readUInt32();
                    break;
                }
                case 64: {
                    this.liveTime = input.readUInt32();
                    break;
                }
                case 72: {
                    this.inviteTimeout = input.readUInt32();
                    break;
                }
                case 80: {
                    this.lineQueueFlag = input.readUInt32();
                    break;
                }
                case 90: {
                    this.rtmp = input.readString();
                    break;
                }
                default: {
                    // Unknown tags are skipped; a false result ends parsing early and returns what
                    // was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses a complete byte array into a new instance; malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    public static RoomStageInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomStageInfo(), data);
    }

    public static RoomStageInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads until the end of the stream or an end-group tag.
        return new RoomStageInfo().mergeFrom(input);
    }
}

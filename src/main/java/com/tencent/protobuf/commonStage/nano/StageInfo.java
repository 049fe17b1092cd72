/*
 * Protobuf nano message for one room's stage: four scalar fields (room id, game id, a 64-bit seq
 * and linkMicState) and two repeated nested lists, seats (StageSeat, field 5) and waitingUsers
 * (StageWaitingUser, field 6). Scalars are written only when nonzero, so a zero field is absent on
 * the wire and reads back as the cleared default of 0. mergeFrom overwrites scalars with the last
 * value seen and appends to both lists; writeTo and computeSerializedSize must test the same
 * conditions so the cached size matches the bytes.
 */
package com.tencent.protobuf.commonStage.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StageInfo extends MessageNano {
    /**
     * One shared zero-length array, created lazily by emptyArray.
     */
    private static volatile StageInfo[] _emptyArray;
    public int roomId;
    public int gameId;
    /**
     * A uint64 held in a Java long; values of 2^63 or more read as negative but round-trip as the
     * same 64 bits.
     */
    public long seq;
    public int linkMicState;
    public StageSeat[] seats;
    public StageWaitingUser[] waitingUsers;

    /**
     * Double-checked locking on the library's lazy-init lock; every caller gets the same
     * zero-length instance.
     */
    public static StageInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StageInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public StageInfo() {
        clear();
    }

    /**
     * Resets the scalars to 0 and both lists to their types' shared empty arrays, and sets
     * cachedSize to -1 so the size is recomputed.
     */
    public StageInfo clear() {
        this.roomId = 0;
        this.gameId = 0;
        this.seq = 0L;
        this.linkMicState = 0;
        this.seats = StageSeat.emptyArray();
        this.waitingUsers = StageWaitingUser.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is skipped, so a room id of 0 cannot be told apart from an unset one after parsing.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.gameId != 0) {
            output.writeUInt32(2, this.gameId);
        }
        if (this.seq != 0L) {
            output.writeUInt64(3, this.seq);
        }
        if (this.linkMicState != 0) {
            output.writeUInt32(4, this.linkMicState);
        }
        // Each seat becomes its own field-5 entry; null elements are skipped here and in the size
        // loop alike.
        if (this.seats != null && this.seats.length > 0) {
            for (int i = 0; i < this.seats.length; i++) {
                StageSeat element = this.seats[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        // All field-5 entries are written before any field-6 entry; mergeFrom does not depend on
        // that order, since it appends whichever run it meets.
        if (this.waitingUsers != null && this.waitingUsers.length > 0) {
            for (int i = 0; i < this.waitingUsers.length; i++) {
                StageWaitingUser element = this.waitingUsers[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            // E.g. roomId 300 adds 3 bytes: one tag byte and two varint bytes.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.gameId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.gameId);
        }
        if (this.seq != 0L) {
            // E.g. seq 1 adds 2 bytes, while a seq of 2^63 or more adds 11: one tag byte and ten
            // varint bytes.
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.seq);
        }
        if (this.linkMicState != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.linkMicState);
        }
        if (this.seats != null && this.seats.length > 0) {
            for (int i = 0; i < this.seats.length; i++) {
                StageSeat element = this.seats[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }
        }
        if (this.waitingUsers != null && this.waitingUsers.length > 0) {
            for (int i = 0; i < this.waitingUsers.length; i++) {
                StageWaitingUser element = this.waitingUsers[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        return size;
    }

    @Override
    public StageInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints; 42 and 50 are fields 5 and 6,
            // length-delimited.
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // A repeated occurrence overwrites the earlier one, so the last value in the
                    // input wins.
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.gameId = input.readUInt32();
                    break;
                }
                case 24: {
                    this.seq = input.readUInt64();
                    break;
                }
                case 32: {
                    this.linkMicState = input.readUInt32();
                    break;
                }
                case 42: {
                    // Counts the run of consecutive tag-42 entries and rewinds; the new seats are
                    // appended after any already held.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    int i = this.seats == null ? 0 : this.seats.length;
                    StageSeat[] newArray = new StageSeat[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.seats, 0, newArray, 0, i);
                    }
                    // Every seat but the last is followed by a readTag that steps over the next
                    // entry's tag; the last is read alone so the outer loop sees the following
                    // field.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new StageSeat();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new StageSeat();
                    input.readMessage(newArray[i]);
                    this.seats = newArray;
                    break;
                }
                case 50: {
                    // Same run counting and appending as for seats, for tag-50 waiting-user
                    // entries.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i = this.waitingUsers == null ? 0 : this.waitingUsers.length;
                    StageWaitingUser[] newArray = new StageWaitingUser[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.waitingUsers, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new StageWaitingUser();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new StageWaitingUser();
                    input.readMessage(newArray[i]);
                    this.waitingUsers = newArray;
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
    public static StageInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StageInfo(), data);
    }

    public static StageInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StageInfo().mergeFrom(input);
    }
}

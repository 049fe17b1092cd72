/*
 * A protobuf nano message with five numeric fields, a string punishTopic and a repeated list of
 * MeleeVipUser messages. Numeric fields are omitted when zero, and punishTopic when it equals its
 * cleared empty value. Each non-null element of vipUsers is written as its own field-7 entry.
 * mergeFrom reads scalar fields by tag and appends each run of field-7 entries to the existing
 * vipUsers array, so merging twice accumulates users rather than replacing them.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 乱斗基本信息 */
public final class MeleeBasicInfo extends MessageNano {
    private static volatile MeleeBasicInfo[] _emptyArray;
    /**
     * uint64 fields (1 and 3) are held as longs; the uint32 fields are held as ints and read back
     * negative above 2147483647.
     */
    public long meleeBasicinfoSeq;
    public int stage;
    public long startSeq;
    public int startTime;
    public int timeLimit;
    public String punishTopic;
    /**
     * Array length is not encoded; each non-null element becomes one field-7 entry, and null slots
     * are dropped.
     */
    public MeleeVipUser[] vipUsers;

    public static MeleeBasicInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MeleeBasicInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public MeleeBasicInfo() {
        clear();
    }

    public MeleeBasicInfo clear() {
        this.meleeBasicinfoSeq = 0L;
        this.stage = 0;
        this.startSeq = 0L;
        this.startTime = 0;
        this.timeLimit = 0;
        // clear leaves punishTopic as a non-null string, and the equals checks in writeTo and
        // computeSerializedSize are called on it.
        this.punishTopic = "";
        // vipUsers is reset to the array MeleeVipUser.emptyArray returns; its zero length makes
        // both write loops emit nothing.
        this.vipUsers = MeleeVipUser.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.meleeBasicinfoSeq != 0L) {
            output.writeUInt64(1, this.meleeBasicinfoSeq);
        }
        if (this.stage != 0) {
            output.writeUInt32(2, this.stage);
        }
        if (this.startSeq != 0L) {
            output.writeUInt64(3, this.startSeq);
        }
        if (this.startTime != 0) {
            output.writeUInt32(4, this.startTime);
        }
        if (this.timeLimit != 0) {
            output.writeUInt32(5, this.timeLimit);
        }
        if (!this.punishTopic.equals("")) {
            output.writeString(6, this.punishTopic);
        }
        // Also accepts a null array, which writes nothing, the same as an empty one.
        if (this.vipUsers != null && this.vipUsers.length > 0) {
            for (int i = 0; i < this.vipUsers.length; i++) {
                MeleeVipUser element = this.vipUsers[i];
                if (element != null) {
                    output.writeMessage(7, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.meleeBasicinfoSeq != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.meleeBasicinfoSeq);
        }
        if (this.stage != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.stage);
        }
        if (this.startSeq != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.startSeq);
        }
        if (this.startTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.startTime);
        }
        if (this.timeLimit != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.timeLimit);
        }
        if (!this.punishTopic.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.punishTopic);
        }
        // Must skip exactly the same null elements as writeTo, or the computed size would not
        // match the bytes written.
        if (this.vipUsers != null && this.vipUsers.length > 0) {
            for (int i = 0; i < this.vipUsers.length; i++) {
                MeleeVipUser element = this.vipUsers[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, element);
                }
            }
        }
        return size;
    }

    @Override
    public MeleeBasicInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.meleeBasicinfoSeq = input.readUInt64();
                    break;
                }
                case 16: {
                    this.stage = input.readUInt32();
                    break;
                }
                case 24: {
                    this.startSeq = input.readUInt64();
                    break;
                }
                case 32: {
                    this.startTime = input.readUInt32();
                    break;
                }
                case 40: {
                    this.timeLimit = input.readUInt32();
                    break;
                }
                // Tag 50 is field 6, length-delimited (6 << 3 | 2); the bytes are decoded as a
                // UTF-8 string.
                case 50: {
                    this.punishTopic = input.readString();
                    break;
                }
                case 58: {
                    // Counts how many consecutive field-7 entries follow, including the one whose
                    // tag was just read, then rewinds so they can be read in turn.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    // i starts at the current length, so new elements are appended after any
                    // already parsed.
                    int i = this.vipUsers == null ? 0 : this.vipUsers.length;
                    MeleeVipUser[] newArray = new MeleeVipUser[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.vipUsers, 0, newArray, 0, i);
                    }
                    // Each element except the last is followed by a readTag that consumes the next
                    // field-7 tag already counted. For example, with 2 existing users and a run of
                    // 3 entries, the new array has 5 slots; this loop reads slots 2 and 3, and
                    // slot 4 is read below.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new MeleeVipUser();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element is read without consuming another tag, leaving the
                    // following tag for the outer loop's readTag.
                    newArray[i] = new MeleeVipUser();
                    input.readMessage(newArray[i]);
                    this.vipUsers = newArray;
                    break;
                }
                default: {
                    // Fields not defined here are skipped and discarded. An end-group tag ends
                    // this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed data; vipUsers holds only the
     * elements that were actually encoded.
     */
    public static MeleeBasicInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MeleeBasicInfo(), data);
    }

    public static MeleeBasicInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MeleeBasicInfo().mergeFrom(input);
    }
}

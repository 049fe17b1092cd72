/*
 * Holds five numeric fields and a repeated list of FreePlayVipUser entries as one protobuf
 * message, and converts it to and from the wire format through the nano runtime. clear resets
 * every field to its zero default and marks the cached size as stale. writeTo and
 * computeSerializedSize walk the same fields in the same order and skip zero values and null list
 * entries, so the two must be changed together. mergeFrom reads tags until end of input,
 * overwriting scalars and appending list entries, and the parseFrom helpers run it on a fresh
 * instance.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 甜蜜派对基本信息 */
public final class FreePlayBasicInfo extends MessageNano {
    /**
     * Shared zero-length array, built on the first call to emptyArray; volatile so a thread that
     * skips the lock still sees the fully built array.
     */
    private static volatile FreePlayBasicInfo[] _emptyArray;
    public long basicInfoSeq;
    public int stage;
    public long startSeq;
    public int startTime;
    public int timeLimit;
    /**
     * Defaults to the shared empty array rather than null, although writeTo and
     * computeSerializedSize still accept null and skip null elements.
     */
    public FreePlayVipUser[] vipUsers;

    public static FreePlayBasicInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FreePlayBasicInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public FreePlayBasicInfo() {
        clear();
    }

    public FreePlayBasicInfo clear() {
        this.basicInfoSeq = 0L;
        this.stage = 0;
        this.startSeq = 0L;
        this.startTime = 0;
        this.timeLimit = 0;
        this.vipUsers = FreePlayVipUser.emptyArray();
        // -1 marks the cached serialized size as not yet computed, so the next size request after
        // a reset recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero values are not written, so a zero and an absent field read back the same; field 1
        // as a varint gives tag 1<<3|0 = 8, which mergeFrom matches.
        if (this.basicInfoSeq != 0L) {
            output.writeUInt64(1, this.basicInfoSeq);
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
        // Each non-null entry is written as its own length-delimited field 6; null entries are
        // dropped, so they do not survive a round trip.
        if (this.vipUsers != null && this.vipUsers.length > 0) {
            for (int i = 0; i < this.vipUsers.length; i++) {
                FreePlayVipUser element = this.vipUsers[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo field by field; a field counted here but not written there, or the
        // reverse, would make an enclosing message's length prefix wrong.
        int size = super.computeSerializedSize();
        if (this.basicInfoSeq != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.basicInfoSeq);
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
        if (this.vipUsers != null && this.vipUsers.length > 0) {
            for (int i = 0; i < this.vipUsers.length; i++) {
                FreePlayVipUser element = this.vipUsers[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        return size;
    }

    @Override
    public FreePlayBasicInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at end of input, which case 0 turns into a return; each case value
            // is field number times 8 plus wire type, e.g. 40 = 5<<3|0 for timeLimit.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // A later occurrence of the same scalar field overwrites the earlier value.
                    this.basicInfoSeq = input.readUInt64();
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
                case 50: {
                    // 50 = 6<<3|2, a length-delimited entry; this counts how many consecutive
                    // field-6 tags start here, including the one just read, and rewinds the input,
                    // so the array grows only once.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    // Existing entries are kept and new ones appended: with 2 held and 3 in a row,
                    // the array gets 5 slots and the new entries land at indices 2 to 4.
                    int i = this.vipUsers == null ? 0 : this.vipUsers.length;
                    FreePlayVipUser[] newArray = new FreePlayVipUser[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.vipUsers, 0, newArray, 0, i);
                    }
                    // Between entries, readTag consumes the next field-6 tag already counted; the
                    // last entry, read after the loop, is not followed by readTag, so the outer
                    // loop reads the next tag itself.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new FreePlayVipUser();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new FreePlayVipUser();
                    input.readMessage(newArray[i]);
                    this.vipUsers = newArray;
                    break;
                }
                default: {
                    // Skips a field with an unknown tag; a false result, as for an end-group tag,
                    // stops parsing and returns what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static FreePlayBasicInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Decodes a whole byte array and throws InvalidProtocolBufferNanoException on malformed
        // data.
        return MessageNano.mergeFrom(new FreePlayBasicInfo(), data);
    }

    public static FreePlayBasicInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads until end of input or an end-group tag, so the caller must bound the input to one
        // message.
        return new FreePlayBasicInfo().mergeFrom(input);
    }
}

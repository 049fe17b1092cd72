/*
 * Holds two queues, red and blue, each as a uint32 sequence value plus a repeated list of
 * MeleeWaitingUser entries, and encodes them as protobuf-nano fields 1 to 4. clear sets both lists
 * to the shared empty array rather than null, so a fresh or decoded message can be iterated
 * without a null check unless a caller assigns null. Each list element becomes its own
 * tag-plus-message record, and mergeFrom appends runs of consecutive same-tag records to whatever
 * the arrays already hold.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 乱斗排麦信息 */
public final class WaitingInfo extends MessageNano {
    private static volatile WaitingInfo[] _emptyArray;
    public int redWaitingSeq;
    public int blueWaitingSeq;
    public MeleeWaitingUser[] redWaitingUsers;
    public MeleeWaitingUser[] blueWaitingUsers;

    public static WaitingInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new WaitingInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public WaitingInfo() {
        clear();
    }

    public WaitingInfo clear() {
        this.redWaitingSeq = 0;
        this.blueWaitingSeq = 0;
        // All cleared instances share this one empty array; it has no slots to write into, and
        // mergeFrom replaces it with a new array instead of filling it.
        this.redWaitingUsers = MeleeWaitingUser.emptyArray();
        this.blueWaitingUsers = MeleeWaitingUser.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The sequence numbers follow the usual rule: zero is treated as unset and not written.
        if (this.redWaitingSeq != 0) {
            output.writeUInt32(1, this.redWaitingSeq);
        }
        if (this.blueWaitingSeq != 0) {
            output.writeUInt32(2, this.blueWaitingSeq);
        }
        // Each non-null user is written as a separate record with tag 26, in array order; null
        // slots are skipped, so order is kept but gaps vanish on the wire.
        if (this.redWaitingUsers != null && this.redWaitingUsers.length > 0) {
            for (int i = 0; i < this.redWaitingUsers.length; i++) {
                MeleeWaitingUser element = this.redWaitingUsers[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        // Same per-element scheme as the red list, under tag 34.
        if (this.blueWaitingUsers != null && this.blueWaitingUsers.length > 0) {
            for (int i = 0; i < this.blueWaitingUsers.length; i++) {
                MeleeWaitingUser element = this.blueWaitingUsers[i];
                if (element != null) {
                    output.writeMessage(4, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.redWaitingSeq != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.redWaitingSeq);
        }
        if (this.blueWaitingSeq != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.blueWaitingSeq);
        }
        // Mirrors writeTo element by element, including skipping nulls, so the cached size equals
        // the bytes written. Example: two users each with a 5-byte body add 2 × (1 tag + 1 length
        // + 5) = 14.
        if (this.redWaitingUsers != null && this.redWaitingUsers.length > 0) {
            for (int i = 0; i < this.redWaitingUsers.length; i++) {
                MeleeWaitingUser element = this.redWaitingUsers[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.blueWaitingUsers != null && this.blueWaitingUsers.length > 0) {
            for (int i = 0; i < this.blueWaitingUsers.length; i++) {
                MeleeWaitingUser element = this.blueWaitingUsers[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                }
            }
        }
        return size;
    }

    @Override
    public WaitingInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.redWaitingSeq = input.readUInt32();
                    break;
                }
                case 16: {
                    this.blueWaitingSeq = input.readUInt32();
                    break;
                }
                case 26: {
                    // Counts how many tag-26 records follow in an unbroken run, including the one
                    // whose tag was just read, then rewinds the input; the count is at least 1, so
                    // one array of the right size is allocated for the whole run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // Existing entries are kept and the new ones appended after them, with i
                    // starting at the old length.
                    int i = this.redWaitingUsers == null ? 0 : this.redWaitingUsers.length;
                    MeleeWaitingUser[] newArray = new MeleeWaitingUser[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.redWaitingUsers, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by a readTag that consumes the next
                    // tag 26 of the run. Example: 2 existing users and a run of 3 give newArray
                    // length 5; slots 2 and 3 are read here, slot 4 below.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new MeleeWaitingUser();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element is read without consuming a tag, since the outer loop's
                    // readTag picks up whatever follows the run.
                    newArray[i] = new MeleeWaitingUser();
                    input.readMessage(newArray[i]);
                    // Assigned only after the whole run is read, so an exception mid-run leaves
                    // the previous array in place.
                    this.redWaitingUsers = newArray;
                    break;
                }
                case 34: {
                    // Same run-counting and append scheme as the red list, for tag 34 (field 4,
                    // length-delimited).
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.blueWaitingUsers == null ? 0 : this.blueWaitingUsers.length;
                    MeleeWaitingUser[] newArray = new MeleeWaitingUser[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.blueWaitingUsers, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new MeleeWaitingUser();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new MeleeWaitingUser();
                    input.readMessage(newArray[i]);
                    this.blueWaitingUsers = newArray;
                    break;
                }
                default: {
                    // Unknown fields are skipped and dropped; an end-group tag returns what has
                    // been read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static WaitingInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed or truncated input, including a
        // run whose records are cut short.
        return MessageNano.mergeFrom(new WaitingInfo(), data);
    }

    public static WaitingInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new WaitingInfo().mergeFrom(input);
    }
}

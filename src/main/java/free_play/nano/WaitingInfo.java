/*
 * Holds a 64-bit waitingSeq and a repeated list of FreePlayWaitingUser entries as one protobuf
 * message, and converts it to and from the wire format. clear resets the list to a shared empty
 * array. writeTo and computeSerializedSize walk both fields in the same order, skipping a zero
 * waitingSeq and null list entries. mergeFrom overwrites waitingSeq and appends list entries,
 * growing the array once for each run of consecutive field-2 tags.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 甜蜜派对排麦信息 */
public final class WaitingInfo extends MessageNano {
    /**
     * Shared empty array, created once under double-checked locking; volatile so a thread that
     * skips the lock still sees the built array.
     */
    private static volatile WaitingInfo[] _emptyArray;
    public long waitingSeq;
    /**
     * Defaults to the shared array from FreePlayWaitingUser.emptyArray, not null, though writeTo
     * still accepts null.
     */
    public FreePlayWaitingUser[] waitingUsers;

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
        this.waitingSeq = 0L;
        this.waitingUsers = FreePlayWaitingUser.emptyArray();
        // -1 marks the cached serialized size as stale, so it is recomputed on the next request.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.waitingSeq != 0L) {
            output.writeUInt64(1, this.waitingSeq);
        }
        // Each non-null entry becomes its own length-delimited field 2; null entries are dropped
        // and do not survive a round trip.
        if (this.waitingUsers != null && this.waitingUsers.length > 0) {
            for (int i = 0; i < this.waitingUsers.length; i++) {
                FreePlayWaitingUser element = this.waitingUsers[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.waitingSeq != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.waitingSeq);
        }
        // Must skip the same null entries writeTo skips, or the size handed to an enclosing
        // message would not match the bytes written.
        if (this.waitingUsers != null && this.waitingUsers.length > 0) {
            for (int i = 0; i < this.waitingUsers.length; i++) {
                FreePlayWaitingUser element = this.waitingUsers[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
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
                    this.waitingSeq = input.readUInt64();
                    break;
                }
                case 18: {
                    // 18 = 2<<3|2; counts the run of consecutive field-2 tags starting with the
                    // one just read, then rewinds, so the array is grown once.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    // Appends to what is held: with 1 user held and 2 in a row, newArray has 3
                    // slots and the new entries land at indices 1 and 2.
                    int i = this.waitingUsers == null ? 0 : this.waitingUsers.length;
                    FreePlayWaitingUser[] newArray = new FreePlayWaitingUser[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.waitingUsers, 0, newArray, 0, i);
                    }
                    // readTag between entries consumes the next counted field-2 tag; the last
                    // entry skips it, so the outer loop reads the following tag.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new FreePlayWaitingUser();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new FreePlayWaitingUser();
                    input.readMessage(newArray[i]);
                    this.waitingUsers = newArray;
                    break;
                }
                default: {
                    // Unknown fields are skipped; false, as for an end-group tag, stops parsing
                    // and returns what was read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static WaitingInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes.
        return MessageNano.mergeFrom(new WaitingInfo(), data);
    }

    public static WaitingInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new WaitingInfo().mergeFrom(input);
    }
}

/*
 * Holds a user id and a waiting time and converts them to and from the protobuf binary wire format
 * through the nano runtime. writeTo and computeSerializedSize both skip any field that holds zero,
 * so a default-valued field costs no bytes; the two methods must stay in step, or the computed
 * size will not match the bytes written. mergeFrom reads tags until the input ends, overwriting
 * fields it recognises and skipping the rest. The parseFrom helpers merge into a fresh, cleared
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

public final class FreePlayWaitingUser extends MessageNano {

    private static volatile FreePlayWaitingUser[] _emptyArray;

    /**
     * Returns one shared zero-length array, created lazily with double-checked locking on the
     * runtime's shared lock; the volatile field makes the finished array visible to other threads.
     */
    public static FreePlayWaitingUser[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FreePlayWaitingUser[0];
                }
            }
        }
        return _emptyArray;
    }

    public long uid;
    public int waitingInTime;

    public FreePlayWaitingUser() {
        clear();
    }

    public FreePlayWaitingUser clear() {
        uid = 0L;
        waitingInTime = 0;
        // Minus one marks the cached serialized size as not yet computed, so the next size query
        // recomputes it after the fields are reset.
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (this.waitingInTime != 0) {
            output.writeUInt32(2, this.waitingInTime);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each size term mirrors a write in writeTo with the same field number and the same zero
        // check.
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.waitingInTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.waitingInTime);
        }
        return size;
    }

    public FreePlayWaitingUser mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag of 0 means the input is exhausted, which ends the merge normally.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A tag is the field number shifted left three bits OR'd with the wire type, so 8
                // is field 1 and 16 is field 2, both varints.
                case 8:
                    this.uid = input.readUInt64();
                    break;
                case 16:
                    this.waitingInTime = input.readUInt32();
                    break;
                default:
                    // Fields with other tags are skipped rather than rejected; a false result ends
                    // the merge and keeps what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public static FreePlayWaitingUser parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FreePlayWaitingUser(), data);
    }

    public static FreePlayWaitingUser parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FreePlayWaitingUser().mergeFrom(input);
    }
}

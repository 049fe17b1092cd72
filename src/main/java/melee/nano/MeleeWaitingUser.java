/*
 * Encodes one queued user as a uid (field 1, uint64 varint) and a waitingInTime (field 2, uint32
 * varint). Both are omitted when zero and overwritten by the last occurrence when decoding;
 * WaitingInfo keeps arrays of these and starts them from the shared empty array this class
 * provides.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MeleeWaitingUser extends MessageNano {
    private static volatile MeleeWaitingUser[] _emptyArray;
    public long uid;
    public int waitingInTime;

    public static MeleeWaitingUser[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MeleeWaitingUser[0];
                }
            }
        }
        return _emptyArray;
    }

    public MeleeWaitingUser() {
        clear();
    }

    public MeleeWaitingUser clear() {
        this.uid = 0L;
        this.waitingInTime = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Example: uid 5 with waitingInTime 0 encodes to just 2 bytes, tag 8 and the varint 5.
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (this.waitingInTime != 0) {
            output.writeUInt32(2, this.waitingInTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        // Kept in step with writeTo so the length prefix a parent writes for this message is
        // exact.
        if (this.waitingInTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.waitingInTime);
        }
        return size;
    }

    @Override
    public MeleeWaitingUser mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Tag 8 is field 1, varint, read as a 64-bit value.
                    this.uid = input.readUInt64();
                    break;
                }
                case 16: {
                    // Tag 16 is field 2; values above Integer.MAX_VALUE come back as negative
                    // ints.
                    this.waitingInTime = input.readUInt32();
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static MeleeWaitingUser parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed or truncated bytes.
        return MessageNano.mergeFrom(new MeleeWaitingUser(), data);
    }

    public static MeleeWaitingUser parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MeleeWaitingUser().mergeFrom(input);
    }
}

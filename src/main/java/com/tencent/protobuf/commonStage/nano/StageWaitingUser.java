/*
 * Holds one stage waiting-queue entry, a user id and a waiting-in time, as a protobuf nano
 * message, and converts it to and from wire bytes. clear sets both fields to zero. writeTo and
 * computeSerializedSize emit only non-zero fields, using the same tests so that the byte count
 * matches what is written. mergeFrom reads tags until the input ends and overwrites each field it
 * finds.
 */
package com.tencent.protobuf.commonStage.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 电台排麦用户 */
public final class StageWaitingUser extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray. It is volatile so that a thread which
     * sees it non-null also sees the finished array.
     */
    private static volatile StageWaitingUser[] _emptyArray;
    public long uid;
    public int waitingInTime;

    /**
     * Double-checked lazy init. The unlocked test skips the lock after the first call. The second
     * test, under the library-wide lock, stops two threads from each creating an array.
     */
    public static StageWaitingUser[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StageWaitingUser[0];
                }
            }
        }
        return _emptyArray;
    }

    public StageWaitingUser() {
        clear();
    }

    /**
     * Sets the proto defaults and marks the cached size unknown with -1, so the next size query
     * recomputes it. Returns this for chaining.
     */
    public StageWaitingUser clear() {
        this.uid = 0L;
        this.waitingInTime = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default and is not written, so a uid of 0 and an absent uid read back the
        // same.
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
        if (this.waitingInTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.waitingInTime);
        }
        return size;
    }

    @Override
    public StageWaitingUser mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // A tag is the field number shifted left by 3, plus the wire type. Tag 8 is field 1 as a
        // varint and 16 is field 2 as a varint. Tag 0 means the input has ended.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 16: {
                    this.waitingInTime = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped. parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static StageWaitingUser parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StageWaitingUser(), data);
    }

    public static StageWaitingUser parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StageWaitingUser().mergeFrom(input);
    }
}

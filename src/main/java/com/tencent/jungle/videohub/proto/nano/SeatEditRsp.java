/*
 * Seat edit response holding two optional nested SeqInfo messages under fields 1 and 2. Unlike the
 * scalar fields elsewhere, presence is marked by null: clear() nulls both, writeTo and
 * computeSerializedSize skip null ones, and mergeFrom creates an instance only when the field
 * first appears.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SeatEditRsp extends MessageNano {
    private static volatile SeatEditRsp[] _emptyArray;
    /**
     * Null means absent; a non-null SeqInfo is written even if all its own fields are zero.
     */
    public SeqInfo roomStageSeqInfo;
    public SeqInfo waitingListSeqInfo;

    public static SeatEditRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SeatEditRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SeatEditRsp() {
        clear();
    }

    public SeatEditRsp clear() {
        // Nulls both nested messages so a reused instance does not merge new data into old ones.
        this.roomStageSeqInfo = null;
        this.waitingListSeqInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomStageSeqInfo != null) {
            output.writeMessage(1, this.roomStageSeqInfo);
        }
        if (this.waitingListSeqInfo != null) {
            output.writeMessage(2, this.waitingListSeqInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomStageSeqInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.roomStageSeqInfo);
        }
        if (this.waitingListSeqInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.waitingListSeqInfo);
        }
        return size;
    }

    @Override
    public SeatEditRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // An existing SeqInfo is reused and merged into, so fields missing from the
                    // new bytes keep their previous values; repeated occurrences of tag 10
                    // therefore accumulate.
                    if (this.roomStageSeqInfo == null) {
                        this.roomStageSeqInfo = new SeqInfo();
                    }
                    input.readMessage(this.roomStageSeqInfo);
                    break;
                }
                case 18: {
                    // Same merge rule for field 2, tag 18.
                    if (this.waitingListSeqInfo == null) {
                        this.waitingListSeqInfo = new SeqInfo();
                    }
                    input.readMessage(this.waitingListSeqInfo);
                    break;
                }
                default: {
                    // Skips unknown fields; stops when the skip returns false.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses a complete byte array into a new response.
     */
    public static SeatEditRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SeatEditRsp(), data);
    }

    public static SeatEditRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SeatEditRsp().mergeFrom(input);
    }
}

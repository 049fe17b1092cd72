/*
 * Protocol-buffer message carrying two optional SeqInfo sub-messages, roomStageSeqInfo as field 1
 * and waitingListSeqInfo as field 2, with the same fields, numbers and wire types as
 * EditWaitingListRsp. Each present sub-message is written length-delimited and a null one is
 * skipped. Parsing allocates a SeqInfo only when its tag arrives and merges repeats into it.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EssentialDatingInfo extends MessageNano {
    private static volatile EssentialDatingInfo[] _emptyArray;
    public SeqInfo roomStageSeqInfo;
    /**
     * Field numbers and types match EditWaitingListRsp, so bytes encoded by either class decode in
     * the other.
     */
    public SeqInfo waitingListSeqInfo;

    public static EssentialDatingInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EssentialDatingInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public EssentialDatingInfo() {
        clear();
    }

    public EssentialDatingInfo clear() {
        // With both set to null, encoding yields no bytes until a SeqInfo is assigned.
        this.roomStageSeqInfo = null;
        this.waitingListSeqInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The length prefix comes from the SeqInfo's size cached during the size pass, so a
        // SeqInfo must not be modified while this message is being encoded.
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
    public EssentialDatingInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A new SeqInfo is made only on the first field-1 entry; readMessage then
                    // reads exactly the length-prefixed bytes into it.
                    if (this.roomStageSeqInfo == null) {
                        this.roomStageSeqInfo = new SeqInfo();
                    }
                    input.readMessage(this.roomStageSeqInfo);
                    break;
                }
                case 18: {
                    if (this.waitingListSeqInfo == null) {
                        this.waitingListSeqInfo = new SeqInfo();
                    }
                    input.readMessage(this.waitingListSeqInfo);
                    break;
                }
                default: {
                    // Skips and discards unrecognised fields, returning only on an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static EssentialDatingInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EssentialDatingInfo(), data);
    }

    public static EssentialDatingInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EssentialDatingInfo().mergeFrom(input);
    }
}

/*
 * Holds one optional nested SeqInfo and converts it to and from protobuf wire bytes. Callers fill
 * roomStageSeqInfo, and computeSerializedSize and writeTo emit it as field 1 when it is non-null.
 * parseFrom or mergeFrom read it back, and clear resets the object for reuse.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MicStatusReportRsp extends MessageNano {
    /**
     * Shared zero-length array, created once on first request. It is volatile so the
     * double-checked lock in emptyArray publishes it to other threads.
     */
    private static volatile MicStatusReportRsp[] _emptyArray;
    public SeqInfo roomStageSeqInfo;

    public static MicStatusReportRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MicStatusReportRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public MicStatusReportRsp() {
        clear();
    }

    public MicStatusReportRsp clear() {
        this.roomStageSeqInfo = null;
        // -1 marks the cached size as unknown, so the base class recomputes it through
        // computeSerializedSize before it is next needed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomStageSeqInfo != null) {
            output.writeMessage(1, this.roomStageSeqInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomStageSeqInfo != null) {
            // Must test the same null condition as writeTo, or a parent's length prefix would
            // disagree with the bytes actually written.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.roomStageSeqInfo);
        }
        return size;
    }

    @Override
    public MicStatusReportRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). A second occurrence merges into
                // the existing SeqInfo instead of replacing it.
                case 10: {
                    if (this.roomStageSeqInfo == null) {
                        this.roomStageSeqInfo = new SeqInfo();
                    }
                    input.readMessage(this.roomStageSeqInfo);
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

    public static MicStatusReportRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MicStatusReportRsp(), data);
    }

    public static MicStatusReportRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MicStatusReportRsp().mergeFrom(input);
    }
}

/*
 * Holds one optional nested SeqInfo message and converts it to and from protobuf nano bytes as
 * field 1. writeTo and computeSerializedSize emit field 1 only when seqInfo is non-null. mergeFrom
 * fills seqInfo from tag 10 and skips any other field. The inherited cachedSize is shared state:
 * clear resets it to -1 so a stale size is not reused.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetSeqInfoReq extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray; the volatile field and the double-checked
     * lock below create it once and publish it fully built to every thread.
     */
    private static volatile GetSeqInfoReq[] _emptyArray;
    public SeqInfo seqInfo;

    public static GetSeqInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetSeqInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetSeqInfoReq() {
        clear();
    }

    public GetSeqInfoReq clear() {
        this.seqInfo = null;
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // instead of using a value from before clear.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.seqInfo != null) {
            output.writeMessage(1, this.seqInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.seqInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.seqInfo);
        }
        return size;
    }

    @Override
    public GetSeqInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). A second occurrence merges into
                // the existing SeqInfo instead of replacing it, as protobuf does for embedded
                // messages.
                case 10: {
                    if (this.seqInfo == null) {
                        this.seqInfo = new SeqInfo();
                    }
                    input.readMessage(this.seqInfo);
                    break;
                }
                default: {
                    // Unrecognised tags are skipped. parseUnknownField returns false on an
                    // end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetSeqInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetSeqInfoReq(), data);
    }

    public static GetSeqInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetSeqInfoReq().mergeFrom(input);
    }
}

/*
 * Holds a reply with one optional SeqInfo message and converts it to and from the protobuf wire
 * format. clear() sets the null default. writeTo and computeSerializedSize both handle field 1
 * only when seqInfo is non-null, so they must stay in step. mergeFrom reads tags until the end of
 * input and merges field 1 into any SeqInfo already present.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 获取序列号消息信息的返回
 */
public final class GetSeqInfoRsp extends
        MessageNano {

    /**
     * Volatile so that other threads that skip the lock in emptyArray see a fully built array; the
     * lock is shared by all nano messages.
     */
    private static volatile GetSeqInfoRsp[] _emptyArray;
    public static GetSeqInfoRsp[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetSeqInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    // optional SeqInfo seqInfo = 1; 指定序列号的消息信息
    public SeqInfo seqInfo;

    public GetSeqInfoRsp() {
        clear();
    }

    public GetSeqInfoRsp clear() {
        seqInfo = null;
        // -1 marks the cached serialized size as stale, so it is recomputed after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (seqInfo != null) {
            output.writeMessage(1, seqInfo);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (seqInfo != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(1, seqInfo);
        }
        return size;
    }

    @Override
    public GetSeqInfoRsp mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of input, which ends a normal parse.
                case 0:
                    return this;
                default: {
                    // Fields other than 1 are skipped and not stored, so they disappear if the
                    // message is written out again.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-prefixed embedded
                // message.
                case 10: {
                    // Reusing an existing seqInfo means that a repeated field 1 merges into the
                    // earlier value instead of replacing it.
                    if (seqInfo == null) {
                        seqInfo = new SeqInfo();
                    }
                    input.readMessage(seqInfo);
                    break;
                }
            }
        }
    }

    public static GetSeqInfoRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetSeqInfoRsp(), data);
    }

    public static GetSeqInfoRsp parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new GetSeqInfoRsp().mergeFrom(input);
    }
}

/*
 * Carries the outcome of an answer, a result code and an error message, as a protobuf nano
 * message. Only non-default fields are written, and computeSerializedSize uses the same tests.
 * mergeFrom overwrites fields as they arrive, skips unknown tags, and stops when the input ends.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 答题结果：result 0 答对 */
public final class AnswerRsp extends MessageNano {
    private static volatile AnswerRsp[] _emptyArray;
    /**
     * A uint32 held in a Java int, so wire values of 2^31 or more read back as negative. Per the
     * class comment, 0 means a correct answer. Because 0 is also the default and is never written,
     * a correct result sends no field 1 at all.
     */
    public int result;
    /**
     * Must not be null, since writeTo calls equals on it.
     */
    public String errMsg;

    public static AnswerRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnswerRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public AnswerRsp() {
        clear();
    }

    public AnswerRsp clear() {
        this.result = 0;
        this.errMsg = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A non-zero result is encoded as a varint under tag 8.
        if (this.result != 0) {
            output.writeUInt32(1, this.result);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        }
        if (!this.errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        return size;
    }

    @Override
    public AnswerRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.result = input.readUInt32();
                    break;
                }
                // 18 is field 2 with wire type 2, the length-prefixed string.
                case 18: {
                    this.errMsg = input.readString();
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

    /**
     * Throws InvalidProtocolBufferNanoException if the bytes are malformed or cut short.
     */
    public static AnswerRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnswerRsp(), data);
    }

    public static AnswerRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AnswerRsp().mergeFrom(input);
    }
}

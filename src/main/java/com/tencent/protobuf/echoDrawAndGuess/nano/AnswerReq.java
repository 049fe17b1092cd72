/*
 * Carries a submitted answer (room id, user id and answer text) as a protobuf nano message.
 * writeTo writes the fields in field order, skipping zero ids and an empty answer, and
 * computeSerializedSize adds up the same fields under the same tests. mergeFrom reads tags until
 * the input ends, overwrites a field each time it repeats, and skips unknown ones.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 台上嘉宾提交答案 */
public final class AnswerReq extends MessageNano {
    private static volatile AnswerReq[] _emptyArray;
    public long roomId;
    public long uid;
    /**
     * Must not be null: writeTo and computeSerializedSize call equals on it, and clear sets it to
     * the empty string.
     */
    public String answer;

    public static AnswerReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnswerReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public AnswerReq() {
        clear();
    }

    public AnswerReq clear() {
        this.roomId = 0L;
        this.uid = 0L;
        this.answer = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0L) {
            output.writeUInt64(1, this.roomId);
        }
        if (this.uid != 0L) {
            output.writeUInt64(2, this.uid);
        }
        // The empty string is the default and is not written, so an empty answer and a missing one
        // parse back the same.
        if (!this.answer.equals("")) {
            output.writeString(3, this.answer);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the superclass size and adds each field under the same conditions as
        // writeTo. If the two differ, the length prefix used when nesting this message would not
        // match the bytes written.
        int size = super.computeSerializedSize();
        if (this.roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        if (!this.answer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.answer);
        }
        return size;
    }

    @Override
    public AnswerReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt64();
                    break;
                }
                case 16: {
                    this.uid = input.readUInt64();
                    break;
                }
                // 26 is field 3 (26 >> 3) with wire type 2 (length-delimited): a byte-length
                // prefix, then the string's UTF-8 bytes.
                case 26: {
                    this.answer = input.readString();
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
     * Parses one whole array. Malformed or truncated bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static AnswerReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnswerReq(), data);
    }

    /**
     * Reads until the stream's end or its current limit, so the caller must bound the input to one
     * message.
     */
    public static AnswerReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AnswerReq().mergeFrom(input);
    }
}

/*
 * Represents one guess, with a 64-bit uid, the answer text, a result code and a time, and converts
 * it to and from the protobuf wire format. writeTo and computeSerializedSize apply the same tests
 * and leave zero or empty values off the wire. mergeFrom reads tags until the input ends and
 * leaves absent fields at the defaults from clear.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 一次猜题 */
public final class GuessInfo extends MessageNano {
    private static volatile GuessInfo[] _emptyArray;
    /**
     * Encoded as an unsigned 64-bit varint in field 1, which takes 1 to 10 bytes depending on
     * magnitude.
     */
    public long uid;
    public String answer;
    public int result;
    public int time;

    public static GuessInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GuessInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public GuessInfo() {
        clear();
    }

    public GuessInfo clear() {
        this.uid = 0L;
        // answer must stay non-null, because writeTo and computeSerializedSize call equals on it.
        this.answer = "";
        this.result = 0;
        this.time = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (!this.answer.equals("")) {
            output.writeString(2, this.answer);
        }
        if (this.result != 0) {
            output.writeUInt32(3, this.result);
        }
        // Example: time = 300 needs a two-byte varint plus one tag byte, three bytes in total.
        if (this.time != 0) {
            output.writeUInt32(4, this.time);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must mirror the conditions in writeTo, so a parent's length prefix for this message
        // stays correct.
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (!this.answer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.answer);
        }
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.result);
        }
        if (this.time != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.time);
        }
        return size;
    }

    @Override
    public GuessInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8, 24 and 32 are fields 1, 3 and 4 as varints. Tag 18 is field 2, the
                // length-delimited answer string.
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 18: {
                    this.answer = input.readString();
                    break;
                }
                case 24: {
                    this.result = input.readUInt32();
                    break;
                }
                case 32: {
                    this.time = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped. A false result ends parsing of this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GuessInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GuessInfo(), data);
    }

    public static GuessInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GuessInfo().mergeFrom(input);
    }
}

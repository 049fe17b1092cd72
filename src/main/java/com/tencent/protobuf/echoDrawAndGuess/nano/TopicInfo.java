/*
 * Holds a drawing topic as two strings and a word count, and converts it to and from the protobuf
 * wire format. writeTo writes each field only when it is non-empty or non-zero.
 * computeSerializedSize counts the same fields so its total matches. mergeFrom reads tags until
 * the input ends and keeps the defaults from clear for any field not present.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 画题：题目、类别、字数 */
public final class TopicInfo extends MessageNano {
    private static volatile TopicInfo[] _emptyArray;
    /**
     * topic and typeName must stay non-null, because writeTo and computeSerializedSize call equals
     * on both.
     */
    public String topic;
    public String typeName;
    public int wordNum;

    public static TopicInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TopicInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public TopicInfo() {
        clear();
    }

    public TopicInfo clear() {
        this.topic = "";
        this.typeName = "";
        this.wordNum = 0;
        // -1 forces the next size query to recompute rather than return a stale cached length.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Empty strings are not written. A reader that sees no field keeps "" from clear, so the
        // round trip is unchanged.
        if (!this.topic.equals("")) {
            output.writeString(1, this.topic);
        }
        if (!this.typeName.equals("")) {
            output.writeString(2, this.typeName);
        }
        // Example: wordNum = 4 is written as tag byte 24 and value byte 4, two bytes.
        if (this.wordNum != 0) {
            output.writeUInt32(3, this.wordNum);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must use the same conditions as writeTo, or an enclosing message's length prefix would
        // be wrong.
        int size = super.computeSerializedSize();
        if (!this.topic.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.topic);
        }
        if (!this.typeName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.typeName);
        }
        if (this.wordNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.wordNum);
        }
        return size;
    }

    @Override
    public TopicInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10 and 18 are fields 1 and 2 as length-delimited strings. Tag 24 is field 3
                // as a varint.
                case 10: {
                    this.topic = input.readString();
                    break;
                }
                case 18: {
                    this.typeName = input.readString();
                    break;
                }
                case 24: {
                    this.wordNum = input.readUInt32();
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

    public static TopicInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TopicInfo(), data);
    }

    public static TopicInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TopicInfo().mergeFrom(input);
    }
}

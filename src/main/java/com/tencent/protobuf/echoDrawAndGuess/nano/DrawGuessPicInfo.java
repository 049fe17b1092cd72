/*
 * Wraps a single picture URL string as field 1 of a protobuf nano message. An empty string is
 * treated as absent when writing and sizing, and mergeFrom keeps the last value it sees.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DrawGuessPicInfo extends MessageNano {
    private static volatile DrawGuessPicInfo[] _emptyArray;
    /**
     * Must not be null, because writeTo and computeSerializedSize call equals on it.
     */
    public String picUrl;

    public static DrawGuessPicInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DrawGuessPicInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public DrawGuessPicInfo() {
        clear();
    }

    public DrawGuessPicInfo clear() {
        this.picUrl = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.picUrl.equals("")) {
            output.writeString(1, this.picUrl);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A tag byte, a length varint and the UTF-8 bytes. For example, "abc" gives 1 + 1 + 3 = 5
        // bytes.
        if (!this.picUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.picUrl);
        }
        return size;
    }

    @Override
    public DrawGuessPicInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 is field 1 with wire type 2 (length-delimited).
                case 10: {
                    this.picUrl = input.readString();
                    break;
                }
                default: {
                    // Any other field is skipped. An end-group tag ends the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed or truncated bytes.
     */
    public static DrawGuessPicInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DrawGuessPicInfo(), data);
    }

    public static DrawGuessPicInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DrawGuessPicInfo().mergeFrom(input);
    }
}

/*
 * Carries a cover image URL and a vertical float offset as a protobuf nano message. It follows the
 * same clear, size, write and merge cycle as its sibling messages: default values are skipped on
 * write, and mergeFrom fills fields by tag until the input ends.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserVoiceCover extends MessageNano {
    private static volatile UserVoiceCover[] _emptyArray;
    public String url;
    public float offsetY;

    public static UserVoiceCover[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserVoiceCover[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserVoiceCover() {
        clear();
    }

    public UserVoiceCover clear() {
        // url must never be null, because writeTo and computeSerializedSize call equals on it.
        this.url = "";
        this.offsetY = 0F;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.url.equals("")) {
            output.writeString(1, this.url);
        }
        // -0.0F compares equal to 0F, so a negative zero is not written and reads back as 0.0. NaN
        // is unequal to everything, so a NaN offset is written.
        if (this.offsetY != 0F) {
            output.writeFloat(2, this.offsetY);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.url);
        }
        if (this.offsetY != 0F) {
            // A float field always costs 5 bytes whatever its value: a 1-byte tag plus 4 fixed
            // bytes.
            size += CodedOutputByteBufferNano.computeFloatSize(2, this.offsetY);
        }
        return size;
    }

    @Override
    public UserVoiceCover mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 is field 1 << 3 | wire type 2, a length-prefixed string.
                case 10: {
                    this.url = input.readString();
                    break;
                }
                // 21 is field 2 << 3 | wire type 5 (32-bit fixed), which readFloat consumes as 4
                // little-endian bytes.
                case 21: {
                    this.offsetY = input.readFloat();
                    break;
                }
                default: {
                    // The unknown field is skipped and dropped. A false return means an end-group
                    // tag, which closes this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static UserVoiceCover parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserVoiceCover(), data);
    }

    public static UserVoiceCover parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserVoiceCover().mergeFrom(input);
    }
}

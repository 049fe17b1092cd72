/*
 * A protobuf nano message holding one boolean flag as field 1. Serialization writes the field only
 * when it is true, and the size computation mirrors that condition. Parsing reads the flag from
 * tag 8 and skips unknown fields until the input ends.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserFirstLogin extends MessageNano {

    /**
     * A shared zero-length array created lazily with double-checked locking; volatile lets other
     * threads see the reference once it is published.
     */
    private volatile static UserFirstLogin[] _emptyArray;

    public static UserFirstLogin[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserFirstLogin[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean isFirstLogin;

    public UserFirstLogin() {
        clear();
    }

    public UserFirstLogin clear() {
        isFirstLogin = false;
        // -1 marks the cached serialized size as unknown, so it is recomputed on next use.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // false is the default, so it is left out and a parser keeps the field false.
        if ( isFirstLogin != false ) {
            output.writeBool(1, isFirstLogin);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must match the writeTo condition; true adds 2 bytes, one for the tag and one for the
        // value.
        if ( isFirstLogin != false ) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, isFirstLogin);
        }
        return size;
    }

    @Override
    public UserFirstLogin mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 means the input has ended.
                case 0:
                    return this;
                default: {
                    // false means an end-group tag was read, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 8 is (field 1 << 3) | wire type 0, the varint type.
                case 8: {
                    isFirstLogin = input.readBool();
                    break;
                }
            }
        }
    }

    public static UserFirstLogin parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserFirstLogin(), data);
    }

    public static UserFirstLogin parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new UserFirstLogin().mergeFrom(input);
    }
}

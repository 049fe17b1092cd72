/*
 * Serializes a reply that carries a signed return code and a boolean anchor flag as protobuf nano
 * fields 1 and 2. retcode 0 and isAnchor false write nothing, so an empty message decodes to the
 * same state as a freshly cleared one. computeSerializedSize mirrors writeTo, so the two agree on
 * the length.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class IsLoveAnchorRsp extends MessageNano {
    private static volatile IsLoveAnchorRsp[] _emptyArray;
    /**
     * Encoded as int32, so a negative code such as -1 costs a 10-byte varint plus a 1-byte tag.
     */
    public int retcode;
    public boolean isAnchor;

    public static IsLoveAnchorRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IsLoveAnchorRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public IsLoveAnchorRsp() {
        clear();
    }

    public IsLoveAnchorRsp clear() {
        this.retcode = 0;
        this.isAnchor = false;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.retcode != 0) {
            output.writeInt32(1, this.retcode);
        }
        // Only true is written. False is the decoded default, so sending it would add bytes
        // without changing the result.
        if (this.isAnchor) {
            output.writeBool(2, this.isAnchor);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.retcode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.retcode);
        }
        if (this.isAnchor) {
            // A true flag costs 2 bytes: 1 for tag 16 and 1 for the varint value.
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.isAnchor);
        }
        return size;
    }

    @Override
    public IsLoveAnchorRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.retcode = input.readInt32();
                    break;
                }
                // Tag 16 is field 2 as a varint; readBool treats any non-zero varint as true.
                case 16: {
                    this.isAnchor = input.readBool();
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

    public static IsLoveAnchorRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IsLoveAnchorRsp(), data);
    }

    public static IsLoveAnchorRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new IsLoveAnchorRsp().mergeFrom(input);
    }
}

/*
 * Protocol buffer nano response with a single result code, an unsigned 32-bit value in field 1.
 * Zero is the default: writeTo omits it and computeSerializedSize adds nothing for it, so sending
 * zero and sending nothing look the same to a reader.
 */
package com.tencent.jungle.huayang.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 获取验证码响应
 */
public final class GetVerifyCodeRsp extends MessageNano {
    private static volatile GetVerifyCodeRsp[] _emptyArray;
    public int result;

    /**
     * Shares one zero-length array across callers, created once under InternalNano's lock with a
     * second null check inside.
     */
    public static GetVerifyCodeRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetVerifyCodeRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetVerifyCodeRsp() {
        clear();
    }

    public GetVerifyCodeRsp clear() {
        result = 0;
        // Minus one means no size has been computed yet.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (result != 0) {
            output.writeUInt32(1, result);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // computeUInt32Size counts the one-byte tag plus the varint length, e.g. 1 + 1 for result
        // 5, 1 + 2 for result 300.
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, result);
        }
        return size;
    }

    @Override
    public GetVerifyCodeRsp mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 means field 1 as a varint; a later duplicate replaces the earlier value.
                case 8: {
                    result = input.readUInt32();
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
     * Same as the stream form but over a byte array, reporting malformed input as
     * InvalidProtocolBufferNanoException.
     */
    public static GetVerifyCodeRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetVerifyCodeRsp(), data);
    }

    public static GetVerifyCodeRsp parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new GetVerifyCodeRsp().mergeFrom(input);
    }
}

/*
 * Protocol buffer nano request holding one phone string in field 1. An empty phone is treated as
 * the default and left out of the output by both writeTo and computeSerializedSize. These two
 * methods must stay in step for the reported size to match the written bytes.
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
 * 获取验证码请求
 */
public final class GetVerifyCodeReq extends MessageNano {
    private static volatile GetVerifyCodeReq[] _emptyArray;
    /**
     * Never null after clear; assigning null makes writeTo and computeSerializedSize throw
     * NullPointerException on equals.
     */
    public String phone;

    public static GetVerifyCodeReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetVerifyCodeReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetVerifyCodeReq() {
        clear();
    }

    public GetVerifyCodeReq clear() {
        phone = "";
        // Marks the cached size as unknown so it is recomputed on next use.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!phone.equals("")) {
            output.writeString(1, phone);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!phone.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, phone);
        }
        return size;
    }

    @Override
    public GetVerifyCodeReq mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2; a repeated
                // field 1 overwrites the earlier value.
                case 10: {
                    phone = input.readString();
                    break;
                }
                default: {
                    // Any other tag is skipped; parsing stops early only on an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed bytes.
     */
    public static GetVerifyCodeReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetVerifyCodeReq(), data);
    }

    public static GetVerifyCodeReq parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new GetVerifyCodeReq().mergeFrom(input);
    }
}

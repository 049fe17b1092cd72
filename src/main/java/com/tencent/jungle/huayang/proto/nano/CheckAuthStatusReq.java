/*
 * Protocol buffer nano message with no fields, serving as an empty request body. Parsing reads
 * tags until tag 0 and skips each one through parseUnknownField, so any well-formed payload
 * decodes to an empty message.
 */
package com.tencent.jungle.huayang.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 查询授权状态请求
 */
public final class CheckAuthStatusReq extends MessageNano {
    private static volatile CheckAuthStatusReq[] _emptyArray;

    /**
     * Double-checked lazy creation under the library's shared lock; the volatile field makes the
     * finished array visible to other threads.
     */
    public static CheckAuthStatusReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CheckAuthStatusReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CheckAuthStatusReq() {
        clear();
    }

    public CheckAuthStatusReq clear() {
        // Minus one marks the serialized size as not yet computed, forcing a recount on next use.
        cachedSize = -1;
        return this;
    }

    @Override
    public CheckAuthStatusReq mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // parseUnknownField returns false on an end-group tag, which ends this
                    // message's parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static CheckAuthStatusReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckAuthStatusReq(), data);
    }

    public static CheckAuthStatusReq parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new CheckAuthStatusReq().mergeFrom(input);
    }
}

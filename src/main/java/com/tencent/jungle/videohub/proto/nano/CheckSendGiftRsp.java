/*
 * Holds a response carrying one unsigned 32-bit result code and converts it to and from protobuf
 * nano wire bytes. A zero result is never written, so an encoded default message is empty and
 * decodes back to result 0. clear marks the cached size stale so it gets recomputed, and mergeFrom
 * reads tag 8 into result while skipping any other field.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CheckSendGiftRsp extends MessageNano {
    private static volatile CheckSendGiftRsp[] _emptyArray;
    public int result;

    /**
     * Returns one shared empty array, created lazily with a double check under the library lock so
     * only one instance is ever published.
     */
    public static CheckSendGiftRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CheckSendGiftRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public CheckSendGiftRsp() {
        clear();
    }

    public CheckSendGiftRsp clear() {
        this.result = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            output.writeUInt32(1, this.result);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A result of 5 adds one tag byte and one value byte, giving 2; zero adds nothing,
        // matching writeTo.
        if (this.result != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        }
        return size;
    }

    /**
     * Loops until readTag returns 0 at end of input; an earlier value in result is replaced only
     * if tag 8 appears.
     */
    public CheckSendGiftRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            switch (tag) {
                case 8:
                    this.result = input.readUInt32();
                    break;
                default:
                    // A false result, as for an end-group tag, returns the message as parsed so
                    // far instead of failing.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static CheckSendGiftRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckSendGiftRsp(), data);
    }

    public static CheckSendGiftRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CheckSendGiftRsp().mergeFrom(input);
    }
}

/*
 * Holds a response with a signed result code, a raw byte payload and an unsigned 64-bit id, and
 * encodes and decodes it in the protobuf nano wire format. Size computation and writeTo skip the
 * same default-valued fields, which keeps the predicted length equal to the written bytes.
 * mergeFrom dispatches on each tag, overwriting the scalars and the byte array, and discards
 * fields it does not recognise. parseFrom wraps mergeFrom around a new instance.
 */
package com.tencent.now.pb.linkmic.ext.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Message fields: 1 result as i32, 2 sig as bytes, 3 imsdkTinyid as u64.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class GetMidLinkMicSigRsp extends MessageNano {
    private static volatile GetMidLinkMicSigRsp[] _emptyArray;
    public int result;
    public byte[] sig;
    public long imsdkTinyid;

    public static GetMidLinkMicSigRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetMidLinkMicSigRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetMidLinkMicSigRsp() {
        clear();
    }

    public GetMidLinkMicSigRsp clear() {
        this.result = 0;
        // Starts from the library's shared empty byte array rather than null, so the default
        // checks in writeTo and computeSerializedSize can compare contents directly.
        this.sig = WireFormatNano.EMPTY_BYTES;
        this.imsdkTinyid = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.result != 0) {
            // result is encoded as int32, so a negative value such as -1 takes a ten-byte
            // sign-extended varint plus the tag, 11 bytes.
            output.writeInt32(1, this.result);
        }
        // Arrays.equals compares contents, so any zero-length array counts as the default and is
        // omitted, not just the shared instance.
        if (!java.util.Arrays.equals(this.sig, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.sig);
        }
        if (this.imsdkTinyid != 0L) {
            output.writeUInt64(3, this.imsdkTinyid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        }
        if (!java.util.Arrays.equals(this.sig, WireFormatNano.EMPTY_BYTES)) {
            // Example: a 20-byte sig adds one tag byte, one length byte and the 20 payload bytes,
            // 22 in all.
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.sig);
        }
        if (this.imsdkTinyid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.imsdkTinyid);
        }
        return size;
    }

    @Override
    public GetMidLinkMicSigRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint.
                case 8: {
                    this.result = input.readInt32();
                    break;
                }
                // Tag 18 is field 2, length-delimited; the array read here replaces any previous
                // sig rather than extending it.
                case 18: {
                    this.sig = input.readBytes();
                    break;
                }
                // Tag 24 is field 3 as a varint; values past Long.MAX_VALUE read back negative.
                case 24: {
                    this.imsdkTinyid = input.readUInt64();
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses the whole array into a new instance; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static GetMidLinkMicSigRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetMidLinkMicSigRsp(), data);
    }

    /**
     * Unlike the byte-array form, this reads from the stream's current position until readTag
     * yields 0 or an unknown-field skip returns false.
     */
    public static GetMidLinkMicSigRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetMidLinkMicSigRsp().mergeFrom(input);
    }
}

/*
 * Holds an error code and an error message as a nano protobuf message. A caller builds one with
 * the constructor or parses one from bytes. Size computation and writing both skip fields at their
 * defaults, and mergeFrom reads tagged fields until the input ends.
 */
package com.tencent.protobuf.echoPunishSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RetInfo
        extends MessageNano {
    /**
     * A single zero-length array, created on the first emptyArray call and shared afterwards;
     * volatile makes the double-checked lock publish the finished array to other threads.
     */
    private static volatile RetInfo[] _emptyArray;
    public int errCode;
    public String errMsg;

    public RetInfo() {
        clear();
    }

    public static RetInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RetInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public static RetInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RetInfo(), data);
    }

    public static RetInfo parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new RetInfo().mergeFrom(input);
    }

    /**
     * Restores defaults, zero code and empty message; a cachedSize of -1 marks the stored encoded
     * size as unknown.
     */
    public RetInfo clear() {
        this.errCode = 0;
        this.errMsg = "";
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A zero code and an empty message are defaults and are omitted, so a RetInfo with code 0
        // and no text serializes to zero bytes.
        if (this.errCode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.errCode);
        }
        if (!this.errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        return size;
    }

    /**
     * Repeated tags overwrite earlier values, and fields not present keep what they held before
     * the call.
     */
    public RetInfo mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        int tag;
        do {
            tag = input.readTag();
            switch (tag) {
                // Known tags fall to their cases; others are skipped, and a false return from
                // parseUnknownField stops parsing as tag 0 does.
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    // unparsable unknown field: stop like end of input
                case 0:
                    return this;
                // Tag 8 is (1 << 3) | 0, field 1 as a varint.
                case 8:
                    this.errCode = input.readUInt32();
                    break;
                // Tag 18 is (2 << 3) | 2, field 2 as a length-delimited string.
                case 18:
                    this.errMsg = input.readString();
                    break;
            }
        } while (true);
    }

    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Uses the same default checks as computeSerializedSize, so the written length matches the
        // computed size.
        if (this.errCode != 0) {
            output.writeUInt32(1, this.errCode);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        super.writeTo(output);
    }
}

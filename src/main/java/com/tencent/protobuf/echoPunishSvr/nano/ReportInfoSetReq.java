/*
 * Carries a report identifier and a numeric status as a nano protobuf message. A caller builds one
 * with the constructor or parses one from bytes. computeSerializedSize and writeTo emit only
 * fields that differ from their defaults, so an all-default message encodes to zero bytes.
 * mergeFrom overwrites fields as their tags arrive.
 */
package com.tencent.protobuf.echoPunishSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReportInfoSetReq
        extends MessageNano {
    /**
     * A single zero-length array, created on the first emptyArray call and shared afterwards;
     * volatile makes the double-checked lock publish the finished array to other threads.
     */
    private static volatile ReportInfoSetReq[] _emptyArray;
    public String reportId;
    public int status;

    public ReportInfoSetReq() {
        clear();
    }

    public static ReportInfoSetReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReportInfoSetReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ReportInfoSetReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReportInfoSetReq(), data);
    }

    public static ReportInfoSetReq parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new ReportInfoSetReq().mergeFrom(input);
    }

    /**
     * Sets the defaults that the encoder skips; a cachedSize of -1 marks the cached encoded size
     * as unknown so it is worked out again.
     */
    public ReportInfoSetReq clear() {
        this.reportId = "";
        this.status = 0;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An empty string is the default and is left off the wire, under the same test writeTo
        // uses, so the computed size matches the bytes written.
        if (!this.reportId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.reportId);
        }
        if (this.status != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.status);
        }
        return size;
    }

    /**
     * A field that appears again overwrites the earlier value, and an absent field keeps its
     * current value, so merging into a message that was not cleared mixes old and new data.
     */
    public ReportInfoSetReq mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        int tag;
        do {
            tag = input.readTag();
            switch (tag) {
                // parseUnknownField skips tags this message does not know; a false return ends
                // parsing the same way tag 0 does at end of input.
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    // unparsable unknown field: stop like end of input
                case 0:
                    return this;
                // Tag 10 is (1 << 3) | 2, field 1 as a length-delimited string.
                case 10:
                    this.reportId = input.readString();
                    break;
                // Tag 16 is (2 << 3) | 0, field 2 as a varint.
                case 16:
                    this.status = input.readUInt32();
                    break;
            }
        } while (true);
    }

    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Fields are written in field-number order under the same default checks as
        // computeSerializedSize.
        if (!this.reportId.equals("")) {
            output.writeString(1, this.reportId);
        }
        if (this.status != 0) {
            output.writeUInt32(2, this.status);
        }
        super.writeTo(output);
    }
}

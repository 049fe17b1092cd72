/*
 * Describes one named value inside a report item as protobuf fields 1 to 5: a field name, a
 * numeric type code, a uint64 slot and two string slots. Serialization writes every slot that
 * differs from its default, whatever valueType holds, and sizing applies the same tests. Parsing
 * fills each slot from its tag, and later occurrences overwrite earlier ones. ReportItem embeds
 * arrays of these and starts from the shared array returned by emptyArray.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 上报字段 */
public final class ReportValue extends MessageNano {
    private static volatile ReportValue[] _emptyArray;
    public String fieldName;
    /**
     * Nothing in writeTo or mergeFrom checks this code against the value slots.
     */
    public int valueType;
    public long uintValue;
    public String stringValue;
    /**
     * Holds text and is written as a length-delimited string (wire type 2), not as a fixed 64-bit
     * double.
     */
    public String doubleValue;

    public static ReportValue[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReportValue[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReportValue() {
        clear();
    }

    public ReportValue clear() {
        this.fieldName = "";
        // Every slot starts at its default, so a reused instance emits only what is set after
        // clear.
        this.valueType = 0;
        this.uintValue = 0L;
        this.stringValue = "";
        this.doubleValue = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.fieldName.equals("")) {
            output.writeString(1, this.fieldName);
        }
        if (this.valueType != 0) {
            output.writeUInt32(2, this.valueType);
        }
        // A uintValue of 300 takes 1 tag byte plus 2 varint bytes, while 0 is omitted entirely.
        if (this.uintValue != 0L) {
            output.writeUInt64(3, this.uintValue);
        }
        if (!this.stringValue.equals("")) {
            output.writeString(4, this.stringValue);
        }
        if (!this.doubleValue.equals("")) {
            output.writeString(5, this.doubleValue);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.fieldName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.fieldName);
        }
        if (this.valueType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.valueType);
        }
        if (this.uintValue != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uintValue);
        }
        if (!this.stringValue.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.stringValue);
        }
        if (!this.doubleValue.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.doubleValue);
        }
        return size;
    }

    @Override
    public ReportValue mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.fieldName = input.readString();
                    break;
                }
                case 16: {
                    this.valueType = input.readUInt32();
                    break;
                }
                case 24: {
                    this.uintValue = input.readUInt64();
                    break;
                }
                case 34: {
                    this.stringValue = input.readString();
                    break;
                }
                // Tag 42 is field 5, length-delimited (5 << 3 | 2).
                case 42: {
                    this.doubleValue = input.readString();
                    break;
                }
                default: {
                    // Skipped unknown fields are not retained, so a parse-then-write round trip
                    // drops them.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed input, such as a length prefix that
     * runs past the end of the array.
     */
    public static ReportValue parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReportValue(), data);
    }

    public static ReportValue parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReportValue().mergeFrom(input);
    }
}

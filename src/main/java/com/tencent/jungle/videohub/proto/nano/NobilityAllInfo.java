/*
 * Carries a numeric level and a name as protobuf fields 1 (uint32) and 2 (string). Fields still at
 * their defaults are skipped when writing and when sizing, so a freshly cleared instance encodes
 * to zero bytes. Parsing overwrites each field with the last value seen.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class NobilityAllInfo extends MessageNano {
    private static volatile NobilityAllInfo[] _emptyArray;
    /**
     * Stored as a signed int, so a uint32 above Integer.MAX_VALUE reads back negative; the != 0
     * checks still treat it as present.
     */
    public int level;
    public String name;

    public static NobilityAllInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new NobilityAllInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public NobilityAllInfo() {
        clear();
    }

    public NobilityAllInfo clear() {
        this.level = 0;
        // These defaults must match the "unset" tests in writeTo and computeSerializedSize, or
        // cleared objects would emit fields.
        this.name = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.level != 0) {
            output.writeUInt32(1, this.level);
        }
        if (!this.name.equals("")) {
            output.writeString(2, this.name);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.level != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.level);
        }
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        return size;
    }

    @Override
    public NobilityAllInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A zero tag means readTag reached the end of the input, which ends a top-level
                // parse.
                case 0:
                    return this;
                case 8: {
                    this.level = input.readUInt32();
                    break;
                }
                // Tag 18 is field 2, length-delimited: 2 << 3 | 2.
                case 18: {
                    this.name = input.readString();
                    break;
                }
                default: {
                    // Unknown fields are skipped and discarded. False comes back on an end-group
                    // tag, which stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static NobilityAllInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new NobilityAllInfo(), data);
    }

    public static NobilityAllInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new NobilityAllInfo().mergeFrom(input);
    }
}

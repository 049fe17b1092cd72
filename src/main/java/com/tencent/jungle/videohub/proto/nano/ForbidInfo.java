/*
 * Protocol-buffer message pairing a 64-bit user id (field 1) with a 32-bit forbidTime (field 2);
 * zero values are left out on write and read back as zero.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ForbidInfo extends MessageNano {
    private static volatile ForbidInfo[] _emptyArray;
    /**
     * Unsigned 64-bit on the wire; a Java long holds the full range only as a bit pattern, so ids
     * above Long.MAX_VALUE appear negative here.
     */
    public long uid;
    /**
     * A plain unsigned 32-bit number; this class does not fix its unit.
     */
    public int forbidTime;

    public static ForbidInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ForbidInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public ForbidInfo() {
        clear();
    }

    public ForbidInfo clear() {
        this.uid = 0L;
        this.forbidTime = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // uid is field 1 here but field 2 in EditSendPrivReq, so bytes from one do not decode
        // correctly as the other even though both hold a uid.
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (this.forbidTime != 0) {
            output.writeUInt32(2, this.forbidTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.forbidTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.forbidTime);
        }
        return size;
    }

    @Override
    public ForbidInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint type; readUInt64 consumes up to ten bytes.
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 16: {
                    this.forbidTime = input.readUInt32();
                    break;
                }
                default: {
                    // Unrecognised fields are skipped and dropped; false only for an end-group
                    // tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException for malformed input instead of returning a partly
     * filled object.
     */
    public static ForbidInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ForbidInfo(), data);
    }

    public static ForbidInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ForbidInfo().mergeFrom(input);
    }
}

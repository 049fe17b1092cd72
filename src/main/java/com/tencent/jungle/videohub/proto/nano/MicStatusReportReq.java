/*
 * Converts five values to and from protobuf nano fields 1 to 5: a room id, a user id, a type code,
 * an open value and an optional nested Extinfo. Scalars are written only when non-zero and the
 * nested message only when non-null. computeSerializedSize tests the same conditions as writeTo.
 * mergeFrom dispatches on the tag, overwrites scalars, and merges a repeated field 5 into the
 * existing Extinfo.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 麦状态上报 */
public final class MicStatusReportReq extends MessageNano {
    private static volatile MicStatusReportReq[] _emptyArray;
    /**
     * Carried as uint32 in a signed int, so room ids above 2^31 - 1 read back negative, and a
     * negative one is written in its unsigned 32-bit form.
     */
    public int roomId;
    public long uid;
    public int type;
    /**
     * A varint rather than a bool, so any non-zero value is sent as it is; 0 is omitted and
     * decodes as 0.
     */
    public int open;
    public Extinfo extInfo;

    public static MicStatusReportReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MicStatusReportReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public MicStatusReportReq() {
        clear();
    }

    public MicStatusReportReq clear() {
        this.roomId = 0;
        this.uid = 0L;
        this.type = 0;
        this.open = 0;
        this.extInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.uid != 0L) {
            output.writeUInt64(2, this.uid);
        }
        if (this.type != 0) {
            output.writeUInt32(3, this.type);
        }
        if (this.open != 0) {
            output.writeUInt32(4, this.open);
        }
        if (this.extInfo != null) {
            // Written even when the nested message has no fields set, as a tag plus a zero length.
            output.writeMessage(5, this.extInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.type);
        }
        if (this.open != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.open);
        }
        if (this.extInfo != null) {
            // Nested size is tag plus length varint plus the message's own size; a 10-byte Extinfo
            // counts 1 + 1 + 10 = 12.
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.extInfo);
        }
        return size;
    }

    @Override
    public MicStatusReportReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints (field << 3 | 0). A duplicate
                // overwrites the earlier value.
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 24: {
                    this.type = input.readUInt32();
                    break;
                }
                case 32: {
                    this.open = input.readUInt32();
                    break;
                }
                // Tag 42 is field 5, length-delimited. The Extinfo is created lazily, and later
                // occurrences merge into it.
                case 42: {
                    if (this.extInfo == null) {
                        this.extInfo = new Extinfo();
                    }
                    input.readMessage(this.extInfo);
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
     * Parses into a fresh instance, so there is no earlier Extinfo for the data to merge into.
     */
    public static MicStatusReportReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MicStatusReportReq(), data);
    }

    public static MicStatusReportReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MicStatusReportReq().mergeFrom(input);
    }
}

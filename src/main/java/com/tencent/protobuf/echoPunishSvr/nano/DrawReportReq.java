/*
 * Nano protobuf request with four fields: a 64-bit uid (1), type (2) and roomId (3) as unsigned
 * varints, and an image string (4). Serialization skips every field still at 0 or empty, in field
 * order, and computeSerializedSize must skip exactly the same ones. mergeFrom keeps the last value
 * seen for each tag and ignores tags it does not know.
 */
package com.tencent.protobuf.echoPunishSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 举报画板 */
public final class DrawReportReq extends MessageNano {
    private static volatile DrawReportReq[] _emptyArray;
    /**
     * Sent as an unsigned 64-bit varint. A long with the high bit set round-trips as the same
     * negative long, since no bits are lost.
     */
    public long uid;
    public int type;
    public int roomId;
    public String image;

    public static DrawReportReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DrawReportReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public DrawReportReq() {
        clear();
    }

    public DrawReportReq clear() {
        this.uid = 0L;
        this.type = 0;
        this.roomId = 0;
        // image must stay non-null. The empty string is its unset value and is never written.
        this.image = "";
        // Resets the size cache so a reused instance does not report the size of its old contents.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (this.type != 0) {
            output.writeUInt32(2, this.type);
        }
        if (this.roomId != 0) {
            output.writeUInt32(3, this.roomId);
        }
        if (!this.image.equals("")) {
            output.writeString(4, this.image);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.type);
        }
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.roomId);
        }
        if (!this.image.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.image);
        }
        return size;
    }

    @Override
    public DrawReportReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                // 16 = 2 << 3 | 0, field 2 as a varint. Likewise 24 is field 3 as a varint and 34
                // is field 4 length-delimited (4 << 3 | 2).
                case 16: {
                    this.type = input.readUInt32();
                    break;
                }
                case 24: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 34: {
                    this.image = input.readString();
                    break;
                }
                default: {
                    // Unknown fields are skipped and not kept. A false result ends the parse,
                    // returning the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Fills a fresh instance from the whole array. Malformed bytes surface as
     * InvalidProtocolBufferNanoException instead of a plain IOException.
     */
    public static DrawReportReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DrawReportReq(), data);
    }

    public static DrawReportReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DrawReportReq().mergeFrom(input);
    }
}

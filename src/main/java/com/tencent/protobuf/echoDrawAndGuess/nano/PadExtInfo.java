/*
 * Describes a drawing pad image: its URL string, an unsigned width and height, and signed x and y
 * offsets. It converts this to and from the protobuf wire format. writeTo and
 * computeSerializedSize skip empty or zero values under identical tests. mergeFrom fills fields by
 * tag and keeps the defaults from clear for anything absent.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 画板扩展信息：画板图片和显示位置 */
public final class PadExtInfo extends MessageNano {
    private static volatile PadExtInfo[] _emptyArray;
    /**
     * Must stay non-null, because the serialisers call equals on it.
     */
    public String padUrl;
    public int width;
    public int height;
    /**
     * Offsets use signed int32, so negative values are kept. A negative offset is sign-extended to
     * a ten-byte varint.
     */
    public int offsetx;
    public int offsety;

    public static PadExtInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PadExtInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public PadExtInfo() {
        clear();
    }

    public PadExtInfo clear() {
        this.padUrl = "";
        this.width = 0;
        this.height = 0;
        this.offsetx = 0;
        this.offsety = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.padUrl.equals("")) {
            output.writeString(1, this.padUrl);
        }
        if (this.width != 0) {
            output.writeUInt32(2, this.width);
        }
        if (this.height != 0) {
            output.writeUInt32(3, this.height);
        }
        // Example: offsetx = -1 costs one tag byte plus ten value bytes, 11 in all, while offsetx
        // = 5 costs 2.
        if (this.offsetx != 0) {
            output.writeInt32(4, this.offsetx);
        }
        if (this.offsety != 0) {
            output.writeInt32(5, this.offsety);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each test matches the one in writeTo. A mismatch would break the length prefix written
        // by any message that embeds this one.
        int size = super.computeSerializedSize();
        if (!this.padUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.padUrl);
        }
        if (this.width != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.width);
        }
        if (this.height != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.height);
        }
        if (this.offsetx != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.offsetx);
        }
        if (this.offsety != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.offsety);
        }
        return size;
    }

    @Override
    public PadExtInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 as a length-delimited string. Tags 16, 24, 32 and 40 are
                // fields 2 to 5 as varints.
                case 10: {
                    this.padUrl = input.readString();
                    break;
                }
                case 16: {
                    this.width = input.readUInt32();
                    break;
                }
                case 24: {
                    this.height = input.readUInt32();
                    break;
                }
                case 32: {
                    // readInt32 returns the signed value, so a ten-byte negative varint comes back
                    // as the original negative int.
                    this.offsetx = input.readInt32();
                    break;
                }
                case 40: {
                    this.offsety = input.readInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped. A false result ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static PadExtInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PadExtInfo(), data);
    }

    public static PadExtInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PadExtInfo().mergeFrom(input);
    }
}

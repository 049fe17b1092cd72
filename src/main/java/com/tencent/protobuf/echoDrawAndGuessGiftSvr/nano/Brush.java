/*
 * Describes one brush, with a gift id, an image URL and an expiry time, and converts it to and
 * from the protobuf wire format. writeTo and computeSerializedSize share the same skip-default
 * tests, so the computed size equals the bytes written. mergeFrom reads fields by tag and leaves
 * absent ones at the values set by clear.
 */
package com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 画笔 */
public final class Brush extends MessageNano {
    private static volatile Brush[] _emptyArray;
    public int giftId;
    /**
     * Must stay non-null, because the serialisers call equals on it.
     */
    public String url;
    /**
     * Encoded as signed int32. A negative value is sign-extended on the wire to ten bytes.
     */
    public int expireTime;

    public static Brush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Brush[0];
                }
            }
        }
        return _emptyArray;
    }

    public Brush() {
        clear();
    }

    public Brush clear() {
        this.giftId = 0;
        this.url = "";
        this.expireTime = 0;
        // Resetting the cached size makes the next size query recompute it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.giftId != 0) {
            output.writeUInt32(1, this.giftId);
        }
        if (!this.url.equals("")) {
            output.writeString(2, this.url);
        }
        // Example: expireTime = 100 takes one tag byte plus one value byte. expireTime = -1 takes
        // one plus ten.
        if (this.expireTime != 0) {
            output.writeInt32(3, this.expireTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must test exactly what writeTo tests, so a parent's length prefix for this message is
        // right.
        int size = super.computeSerializedSize();
        if (this.giftId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.giftId);
        }
        if (!this.url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.url);
        }
        if (this.expireTime != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.expireTime);
        }
        return size;
    }

    @Override
    public Brush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8 and 24 are fields 1 and 3 as varints. Tag 18 is field 2 as a
                // length-delimited string.
                case 8: {
                    this.giftId = input.readUInt32();
                    break;
                }
                case 18: {
                    this.url = input.readString();
                    break;
                }
                case 24: {
                    this.expireTime = input.readInt32();
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        // Unknown fields are skipped. A false result ends this message.
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static Brush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Brush(), data);
    }

    public static Brush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Brush().mergeFrom(input);
    }
}

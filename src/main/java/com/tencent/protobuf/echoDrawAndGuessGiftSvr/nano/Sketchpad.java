/*
 * Nano protobuf message made of a gift id (unsigned varint, field 1), a url string (field 2) and
 * an expire time (signed varint, field 3). writeTo and computeSerializedSize skip the same
 * defaults, 0 or the empty string, so the reported size matches the bytes written. mergeFrom fills
 * the fields from tags 8, 18 and 24, and both parseFrom helpers wrap it around a new instance.
 */
package com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 画板 */
public final class Sketchpad extends MessageNano {
    private static volatile Sketchpad[] _emptyArray;
    public int giftId;
    public String url;
    public int expireTime;

    /**
     * Hands out one shared zero-length array, built lazily under the library lock with a double
     * null check on the volatile field.
     */
    public static Sketchpad[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Sketchpad[0];
                }
            }
        }
        return _emptyArray;
    }

    public Sketchpad() {
        clear();
    }

    public Sketchpad clear() {
        this.giftId = 0;
        // url starts as the empty string, not null. writeTo and computeSerializedSize call equals
        // on it, so it must stay non-null.
        this.url = "";
        this.expireTime = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.giftId != 0) {
            // writeUInt32 sends the int's raw bits. A giftId above Integer.MAX_VALUE is held as a
            // negative Java int and takes five bytes.
            output.writeUInt32(1, this.giftId);
        }
        if (!this.url.equals("")) {
            output.writeString(2, this.url);
        }
        if (this.expireTime != 0) {
            output.writeInt32(3, this.expireTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.giftId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.giftId);
        }
        // This check must mirror the one in writeTo. If only one of them counted an empty url, the
        // cached size would differ from the bytes actually written.
        if (!this.url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.url);
        }
        if (this.expireTime != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.expireTime);
        }
        return size;
    }

    @Override
    public Sketchpad mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.giftId = input.readUInt32();
                    break;
                }
                case 18: {
                    this.url = input.readString();
                    break;
                }
                // Tag 24 is field 3 as a varint (3 << 3 | 0 = 24). A repeated tag overwrites the
                // earlier value, so the last one in the stream wins.
                case 24: {
                    this.expireTime = input.readInt32();
                    break;
                }
                default: {
                    // Skips unknown fields without keeping them. A false return ends the message
                    // early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static Sketchpad parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Sketchpad(), data);
    }

    public static Sketchpad parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Sketchpad().mergeFrom(input);
    }
}

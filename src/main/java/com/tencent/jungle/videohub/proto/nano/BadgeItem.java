/*
 * Pairs a numeric id with a URL string and encodes them as protobuf fields 1 and 2 through the
 * nano runtime. Each parseFrom overload creates a cleared instance and hands it to mergeFrom,
 * which loops over tags until the input ends. writeTo and computeSerializedSize both emit only
 * non-default fields, so the two stay in agreement.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BadgeItem extends MessageNano {
    /**
     * Zero-length array shared by every caller of emptyArray, built lazily with double-checked
     * locking on the runtime's lock.
     */
    private static volatile BadgeItem[] _emptyArray;
    public int id;
    public String url;

    public static BadgeItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BadgeItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public BadgeItem() {
        clear();
    }

    public BadgeItem clear() {
        this.id = 0;
        this.url = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Defaults are omitted: id 0 together with url "" produces no bytes, so an all-default
        // badge serializes to zero length.
        if (this.id != 0) {
            output.writeUInt32(1, this.id);
        }
        if (!this.url.equals("")) {
            output.writeString(2, this.url);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.id != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.id);
        }
        if (!this.url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.url);
        }
        return size;
    }

    @Override
    public BadgeItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 once the input is exhausted, and that ends the parse.
                case 0:
                    return this;
                // Tag 8 is (1 << 3) | 0, field 1 as a varint. Tag 18 is (2 << 3) | 2, field 2
                // length-delimited. When a field repeats, the last occurrence wins.
                case 8: {
                    this.id = input.readUInt32();
                    break;
                }
                case 18: {
                    this.url = input.readString();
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
     * Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
     */
    public static BadgeItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BadgeItem(), data);
    }

    public static BadgeItem parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BadgeItem().mergeFrom(input);
    }
}

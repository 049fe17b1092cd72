/*
 * Protocol-buffer message pairing an unsigned 32-bit color (field 1) with a string text (field 2).
 * Both are omitted when at their defaults, 0 and the empty string, and mergeFrom restores them by
 * tag, leaving the defaults for any field that never arrives.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ElText extends MessageNano {
    private static volatile ElText[] _emptyArray;
    /**
     * Any 32-bit pattern round-trips: a negative int is written as unsigned and read back as the
     * same bits.
     */
    public int color;
    /**
     * Must be non-null when encoding, because writeTo and computeSerializedSize call equals on it.
     */
    public String text;

    public static ElText[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ElText[0];
                }
            }
        }
        return _emptyArray;
    }

    public ElText() {
        clear();
    }

    public ElText clear() {
        this.color = 0;
        this.text = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.color != 0) {
            // Written as unsigned, so a negative color takes five varint bytes, while a value
            // below 128 takes one.
            output.writeUInt32(1, this.color);
        }
        if (!this.text.equals("")) {
            output.writeString(2, this.text);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.color != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.color);
        }
        if (!this.text.equals("")) {
            // The count here has to match the bytes writeTo emits, or an Element wrapping this
            // ElText gets a wrong length prefix.
            size += CodedOutputByteBufferNano.computeStringSize(2, this.text);
        }
        return size;
    }

    @Override
    public ElText mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.color = input.readUInt32();
                    break;
                }
                // Tag 18 is field 2 with wire type 2: (2 << 3) | 2.
                case 18: {
                    this.text = input.readString();
                    break;
                }
                default: {
                    // Skips the unknown field's bytes without storing them; false only on an
                    // end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static ElText parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ElText(), data);
    }

    public static ElText parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ElText().mergeFrom(input);
    }
}

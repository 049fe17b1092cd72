/*
 * Holds a type code, an id, a seq value and a raw byte payload, and converts them to and from the
 * protocol buffer wire format through the nano runtime. clear() puts every field back to its zero
 * default and marks the cached size stale. computeSerializedSize and writeTo walk the same four
 * fields in the same order and skip any field at its default, so the two must be edited together.
 * mergeFrom reads tags until the input ends and overwrites each scalar with the last value seen;
 * the parseFrom helpers start from a freshly cleared instance.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 序列数据 */
public final class SeqInfo extends MessageNano {
    /**
     * Shared zero-length array, built lazily by emptyArray() under the library-wide lock; volatile
     * so the double-checked read sees a fully built array.
     */
    private static volatile SeqInfo[] _emptyArray;
    /**
     * Carried as protobuf uint32 in a Java int, so wire values above 2^31-1 read back as negative
     * numbers.
     */
    public int type;
    /**
     * id and seq are uint64 held in longs; wire values above 2^63-1 read back as negative.
     */
    public long id;
    public long seq;
    public byte[] data;

    public static SeqInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SeqInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public SeqInfo() {
        clear();
    }

    public SeqInfo clear() {
        this.type = 0;
        this.id = 0L;
        this.seq = 0L;
        this.data = WireFormatNano.EMPTY_BYTES;
        // Resetting cachedSize to -1 forces the next getSerializedSize to recompute rather than
        // reuse a length from before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A field equal to its default is not written, so a reader cannot tell zero from absent;
        // decoding then leaves the cleared default in place.
        if (this.type != 0) {
            output.writeUInt32(1, this.type);
        }
        if (this.id != 0L) {
            output.writeUInt64(2, this.id);
        }
        if (this.seq != 0L) {
            output.writeUInt64(3, this.seq);
        }
        // Compares contents, so any zero-length array counts as empty, not only the shared
        // EMPTY_BYTES instance.
        if (!java.util.Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, this.data);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: type=1 and id=300 give (1 tag byte + 1 value byte) + (1 tag byte + 2 value
        // bytes) = 5 bytes.
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.type);
        }
        if (this.id != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.id);
        }
        if (this.seq != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.seq);
        }
        if (!java.util.Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, this.data);
        }
        return size;
    }

    @Override
    public SeqInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left 3 bits OR the wire type: 8, 16 and 24 are
            // fields 1 to 3 as varints, 34 is field 4 length-delimited, and 0 means the input is
            // exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.type = input.readUInt32();
                    break;
                }
                case 16: {
                    this.id = input.readUInt64();
                    break;
                }
                case 24: {
                    this.seq = input.readUInt64();
                    break;
                }
                case 34: {
                    this.data = input.readBytes();
                    break;
                }
                default: {
                    // Unrecognised fields are skipped and not kept; parseUnknownField returns
                    // false on an end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static SeqInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SeqInfo(), data);
    }

    public static SeqInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SeqInfo().mergeFrom(input);
    }
}

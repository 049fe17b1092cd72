/*
 * Holds one play-type number, encoded as protobuf nano field 1, and is nested as field 6 of
 * LinkMicInfoGetRsp. Zero is the default and is not written, so a zero-valued config adds no bytes
 * of its own.
 */
package com.tencent.now.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Message fields: 1 playType as u32.
 * Schema of the link-mic information service. Field numbers are this project's own.
 */
public final class LinkConfig extends MessageNano {
    private static volatile LinkConfig[] _emptyArray;
    /**
     * Written as an unsigned varint, so a negative int takes the full five-byte varint width on
     * the wire.
     */
    public int playType;

    public static LinkConfig[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkConfig[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkConfig() {
        clear();
    }

    public LinkConfig clear() {
        this.playType = 0;
        // Reset so the size is recomputed for the cleared state.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.playType != 0) {
            output.writeUInt32(1, this.playType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.playType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.playType);
        }
        return size;
    }

    @Override
    public LinkConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // If field 1 appears more than once, the last value read wins.
                    this.playType = input.readUInt32();
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        // Unknown fields are skipped. An end-group tag stops the parse.
                        return this;
                    }
                    break;
            }
        }
    }

    public static LinkConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses the whole array into a new instance. Malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new LinkConfig(), data);
    }

    public static LinkConfig parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkConfig().mergeFrom(input);
    }
}

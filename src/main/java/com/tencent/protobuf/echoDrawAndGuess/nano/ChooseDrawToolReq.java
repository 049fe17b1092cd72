/*
 * Carries a draw-tool choice (user id, a type, a gift id and a room id) as a protobuf nano message
 * with four varint fields. writeTo and computeSerializedSize skip zero fields with the same tests,
 * so the computed size matches the bytes written. mergeFrom lets the last occurrence of a field
 * win and skips unknown tags.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChooseDrawToolReq extends MessageNano {
    private static volatile ChooseDrawToolReq[] _emptyArray;
    public long uid;
    /**
     * The type, gift id and room id are uint32 fields in Java ints. Values of 2^31 or more appear
     * negative here, and zero means the field is not sent.
     */
    public int type;
    public int giftId;
    /**
     * Encoded as a 32-bit varint under field 4, so the value must fit in 32 bits.
     */
    public int roomId;

    public static ChooseDrawToolReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChooseDrawToolReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChooseDrawToolReq() {
        clear();
    }

    public ChooseDrawToolReq clear() {
        this.uid = 0L;
        this.type = 0;
        this.giftId = 0;
        this.roomId = 0;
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
        if (this.giftId != 0) {
            output.writeUInt32(3, this.giftId);
        }
        if (this.roomId != 0) {
            output.writeUInt32(4, this.roomId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each non-zero field costs one tag byte plus its varint length. For example, uid 5 gives
        // 1 + 1 = 2 bytes, and giftId 300 gives 1 + 2 = 3 bytes.
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.type);
        }
        if (this.giftId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.giftId);
        }
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.roomId);
        }
        return size;
    }

    @Override
    public ChooseDrawToolReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16, 24 and 32 are fields 1 to 4, all with wire type 0 (varint).
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 16: {
                    this.type = input.readUInt32();
                    break;
                }
                case 24: {
                    this.giftId = input.readUInt32();
                    break;
                }
                case 32: {
                    this.roomId = input.readUInt32();
                    break;
                }
                // Tags this message does not know are skipped and dropped, so they are not written
                // back out.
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
     * Throws InvalidProtocolBufferNanoException on malformed or truncated bytes.
     */
    public static ChooseDrawToolReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChooseDrawToolReq(), data);
    }

    /**
     * Consumes the input up to its end or limit.
     */
    public static ChooseDrawToolReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ChooseDrawToolReq().mergeFrom(input);
    }
}

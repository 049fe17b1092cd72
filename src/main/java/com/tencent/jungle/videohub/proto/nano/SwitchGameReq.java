/*
 * Holds three uint32 values, a room id plus source and destination game ids, and moves them to and
 * from the protocol buffer wire format. Each is written only when nonzero, so a receiver reads an
 * omitted field as 0. mergeFrom keeps the last value seen for each tag and skips anything it does
 * not recognise, and both parseFrom helpers decode into a freshly cleared instance.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SwitchGameReq extends MessageNano {
    /**
     * Shared zero-length array, created once on demand with double-checked locking.
     */
    private static volatile SwitchGameReq[] _emptyArray;
    /**
     * All three ids are uint32 in ints; wire values above 2^31-1 read back as negative.
     */
    public int roomId;
    public int srcGameid;
    public int dstGameid;

    public static SwitchGameReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SwitchGameReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public SwitchGameReq() {
        clear();
    }

    public SwitchGameReq clear() {
        this.roomId = 0;
        this.srcGameid = 0;
        this.dstGameid = 0;
        // -1 invalidates the cached size so the next getSerializedSize recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Field numbers 1 to 3 and their order must match the peer's definition; sizing below
        // follows the same checks.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.srcGameid != 0) {
            output.writeUInt32(2, this.srcGameid);
        }
        if (this.dstGameid != 0) {
            output.writeUInt32(3, this.dstGameid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: roomId=5, srcGameid=0, dstGameid=200 give (1+1) + 0 + (1 tag + 2 value) = 5
        // bytes.
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.srcGameid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.srcGameid);
        }
        if (this.dstGameid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.dstGameid);
        }
        return size;
    }

    @Override
    public SwitchGameReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8, 16 and 24 are fields 1, 2 and 3 as varints.
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.srcGameid = input.readUInt32();
                    break;
                }
                case 24: {
                    this.dstGameid = input.readUInt32();
                    break;
                }
                default: {
                    // Skips an unknown field; an end-group tag stops decoding and returns the
                    // partly filled message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static SwitchGameReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SwitchGameReq(), data);
    }

    public static SwitchGameReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SwitchGameReq().mergeFrom(input);
    }
}

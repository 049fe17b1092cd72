/*
 * Nano protobuf message holding a room id (field 1) and a user id (field 2). Callers set the
 * public fields and call writeTo, whose output length must equal computeSerializedSize. parseFrom
 * creates a fresh instance and fills it through mergeFrom. mergeFrom never clears first, so
 * merging into a used instance keeps any field the input lacks.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditHostReq extends MessageNano {
    /**
     * Shared zero-length array created once; volatile lets the unlocked null test in emptyArray
     * see a fully built array.
     */
    private static volatile EditHostReq[] _emptyArray;
    /**
     * Encoded as uint32, so wire values above 2147483647 read back as negative Java ints.
     */
    public int roomId;
    public long uid;

    public static EditHostReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EditHostReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public EditHostReq() {
        clear();
    }

    public EditHostReq clear() {
        this.roomId = 0;
        this.uid = 0;
        // -1 marks the serialized size as not yet computed, so a size cached from earlier contents
        // is not reused.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Both fields are written even when zero, so an all-default message encodes as tag plus
        // one zero byte per field: four bytes.
        output.writeUInt32(1, this.roomId);
        output.writeUInt64(2, this.uid);
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        // Each term is tag size plus varint size and must match what writeTo emits; for example,
        // roomId 300 costs 1 + 2 bytes.
        return ((super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId)) + CodedOutputByteBufferNano.computeUInt64Size(2, this.uid));
    }

    public EditHostReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0); tag 16 is field 2 the same
                // way.
                if (tag == 8) {
                    this.roomId = input.readUInt32();
                } else if (tag == 16) {
                    this.uid = input.readUInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    public static EditHostReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EditHostReq(), data);
    }

    public static EditHostReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EditHostReq().mergeFrom(input);
    }
}

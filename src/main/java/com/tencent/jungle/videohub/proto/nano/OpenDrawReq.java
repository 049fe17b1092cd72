/*
 * Bundles an opaque byte payload with a room id and a user id as protobuf fields 1 (bytes), 2
 * (uint32) and 3 (uint64). Serialization omits any field still at its default, and sizing uses the
 * same tests. mergeFrom assigns each field from its tag, and the last occurrence wins.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 打开画板：画板的屏幕共享信息 */
public final class OpenDrawReq extends MessageNano {
    private static volatile OpenDrawReq[] _emptyArray;
    /**
     * Defaults to the shared WireFormatNano.EMPTY_BYTES instance, so it is to be replaced, not
     * written into.
     */
    public byte[] openDrawExt;
    /**
     * A room id above Integer.MAX_VALUE on the wire arrives as a negative int.
     */
    public int roomId;
    public long uid;

    public static OpenDrawReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OpenDrawReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public OpenDrawReq() {
        clear();
    }

    public OpenDrawReq clear() {
        this.openDrawExt = WireFormatNano.EMPTY_BYTES;
        this.roomId = 0;
        this.uid = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Arrays.equals compares contents, so any zero-length array, not just the shared instance,
        // counts as unset and is skipped.
        if (!java.util.Arrays.equals(this.openDrawExt, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, this.openDrawExt);
        }
        if (this.roomId != 0) {
            output.writeUInt32(2, this.roomId);
        }
        if (this.uid != 0L) {
            output.writeUInt64(3, this.uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!java.util.Arrays.equals(this.openDrawExt, WireFormatNano.EMPTY_BYTES)) {
            // computeBytesSize counts the tag, a varint length prefix and the payload; a 200-byte
            // payload adds 1 + 2 + 200 = 203 bytes.
            size += CodedOutputByteBufferNano.computeBytesSize(1, this.openDrawExt);
        }
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.roomId);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uid);
        }
        return size;
    }

    @Override
    public OpenDrawReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited. readBytes replaces the whole array rather
                // than appending to it.
                case 10: {
                    this.openDrawExt = input.readBytes();
                    break;
                }
                case 16: {
                    this.roomId = input.readUInt32();
                    break;
                }
                // Tag 24 is field 3 as a varint (3 << 3 | 0).
                case 24: {
                    this.uid = input.readUInt64();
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

    public static OpenDrawReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new OpenDrawReq(), data);
    }

    public static OpenDrawReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new OpenDrawReq().mergeFrom(input);
    }
}

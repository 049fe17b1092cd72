/*
 * Protocol-buffer request holding eight scalar fields: a room id, a 64-bit editor uid, source and
 * target list ids, mic and video status, a landscape type and a type. writeTo visits fields 1 to 8
 * in ascending order and omits any that equal zero, and computeSerializedSize applies the
 * identical checks so the byte count it reports matches what writeTo emits. mergeFrom decodes
 * fields in any order, and a later occurrence of a field overwrites an earlier one.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 编辑排麦列表 */
public final class EditWaitingListReq extends MessageNano {
    private static volatile EditWaitingListReq[] _emptyArray;
    public int roomId;
    /**
     * Only editUid is a 64-bit varint (field 2); every other field is an unsigned 32-bit varint.
     */
    public long editUid;
    public int fromListId;
    public int toListId;
    public int micStatus;
    public int videoStatus;
    public int landscapeType;
    public int type;

    public static EditWaitingListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EditWaitingListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public EditWaitingListReq() {
        clear();
    }

    public EditWaitingListReq clear() {
        this.roomId = 0;
        this.editUid = 0L;
        this.fromListId = 0;
        this.toListId = 0;
        this.micStatus = 0;
        this.videoStatus = 0;
        this.landscapeType = 0;
        this.type = 0;
        // With every field back at zero, a cleared instance encodes to zero bytes.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A negative int is written as its unsigned 32-bit bit pattern and takes five varint
        // bytes; values below 128 take one.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.editUid != 0L) {
            output.writeUInt64(2, this.editUid);
        }
        if (this.fromListId != 0) {
            output.writeUInt32(3, this.fromListId);
        }
        if (this.toListId != 0) {
            output.writeUInt32(4, this.toListId);
        }
        if (this.micStatus != 0) {
            output.writeUInt32(5, this.micStatus);
        }
        if (this.videoStatus != 0) {
            output.writeUInt32(6, this.videoStatus);
        }
        if (this.landscapeType != 0) {
            output.writeUInt32(7, this.landscapeType);
        }
        if (this.type != 0) {
            output.writeUInt32(8, this.type);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must stay in step with writeTo: a field counted here but not written, or the reverse,
        // would give any enclosing message a wrong length prefix.
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.editUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.editUid);
        }
        if (this.fromListId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.fromListId);
        }
        if (this.toListId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.toListId);
        }
        if (this.micStatus != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.micStatus);
        }
        if (this.videoStatus != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.videoStatus);
        }
        if (this.landscapeType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.landscapeType);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.type);
        }
        return size;
    }

    @Override
    public EditWaitingListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.editUid = input.readUInt64();
                    break;
                }
                // Each tag is the field number times eight plus wire type 0, so field 3 is 24 and
                // field 8 is 64; changing a field number means changing both this case label and
                // the number passed in writeTo.
                case 24: {
                    this.fromListId = input.readUInt32();
                    break;
                }
                case 32: {
                    this.toListId = input.readUInt32();
                    break;
                }
                case 40: {
                    this.micStatus = input.readUInt32();
                    break;
                }
                case 48: {
                    this.videoStatus = input.readUInt32();
                    break;
                }
                case 56: {
                    this.landscapeType = input.readUInt32();
                    break;
                }
                case 64: {
                    this.type = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped and not kept; only an end-group tag stops the
                    // loop here.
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
    public static EditWaitingListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EditWaitingListReq(), data);
    }

    /**
     * Reads until the stream ends or an end-group tag appears, so the caller must bound the input
     * to exactly this message.
     */
    public static EditWaitingListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EditWaitingListReq().mergeFrom(input);
    }
}

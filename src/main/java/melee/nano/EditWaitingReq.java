/*
 * A protobuf nano request with four scalar fields: roomId, micStatus and seatType as uint32, and
 * uid as uint64. A field holding zero counts as unset and is neither written nor counted, so after
 * parsing a zero cannot be told apart from an absent field. writeTo and computeSerializedSize
 * apply the same checks in the same field order. mergeFrom maps each varint tag back to its field.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditWaitingReq extends MessageNano {
    private static volatile EditWaitingReq[] _emptyArray;
    /**
     * Java ints carry unsigned 32-bit wire values, so a wire value above 2147483647 reads back as
     * a negative int.
     */
    public int roomId;
    /**
     * Sent as uint64, so a value with the top bit set reads back as a negative long.
     */
    public long uid;
    public int micStatus;
    public int seatType;

    public static EditWaitingReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EditWaitingReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public EditWaitingReq() {
        clear();
    }

    public EditWaitingReq clear() {
        this.roomId = 0;
        this.uid = 0L;
        this.micStatus = 0;
        this.seatType = 0;
        // Marks the cached size as unknown so a length computed before the clear is not reused.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.uid != 0L) {
            output.writeUInt64(2, this.uid);
        }
        if (this.micStatus != 0) {
            output.writeUInt32(3, this.micStatus);
        }
        if (this.seatType != 0) {
            output.writeUInt32(4, this.seatType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        if (this.micStatus != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.micStatus);
        }
        if (this.seatType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.seatType);
        }
        return size;
    }

    @Override
    public EditWaitingReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A tag is the field number shifted left by 3 with wire type 0 for varints, so 8,
                // 16, 24 and 32 are fields 1 to 4. A later occurrence of a field overwrites an
                // earlier one.
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 24: {
                    this.micStatus = input.readUInt32();
                    break;
                }
                case 32: {
                    this.seatType = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown tags are skipped and not stored, so writing this message again drops
                    // them.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when data is not a well-formed encoding of this
     * message.
     */
    public static EditWaitingReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EditWaitingReq(), data);
    }

    public static EditWaitingReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EditWaitingReq().mergeFrom(input);
    }
}

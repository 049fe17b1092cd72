/*
 * Request to edit a VIP entry, carrying a room id as field 1 (uint32) and a user id as field 2
 * (uint64). writeTo and computeSerializedSize handle the fields in the same order and must stay in
 * step. mergeFrom fills fields by tag, and parseFrom runs it on a freshly cleared instance.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// 编辑贵宾
public final class EditVipReq extends MessageNano {
    private static volatile EditVipReq[] _emptyArray;
    public int roomId;
    /**
     * Held in a signed long but encoded as unsigned 64-bit, so a negative value takes the full
     * 10-byte varint.
     */
    public long uid;

    public static EditVipReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EditVipReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public EditVipReq() {
        this.clear();
    }

    public EditVipReq clear() {
        this.roomId = 0;
        this.uid = 0L;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Both fields are written even when zero; roomId 2 and uid 7 give 0x08 0x02 0x10 0x07.
        output.writeUInt32(1, this.roomId);
        output.writeUInt64(2, this.uid);
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        // uid 1 adds 2 bytes: one for tag 16 and one for the varint.
        size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        return size;
    }

    public EditVipReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.roomId = input.readUInt32();
                    break;
                // Tag 16 is field 2 with wire type 0 (2 << 3 | 0).
                case 16:
                    this.uid = input.readUInt64();
                    break;
                default:
                    // Fields with other tags are skipped; a false result ends parsing and returns
                    // what was read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }

                    return this;
            }
        }
    }

    public static EditVipReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EditVipReq(), data);
    }

    public static EditVipReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new EditVipReq()).mergeFrom(input);
    }
}

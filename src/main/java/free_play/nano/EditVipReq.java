/*
 * Carries a room ID as unsigned 32-bit field 1 and a user ID as unsigned 64-bit field 2, and
 * converts them to and from the nano wire format. writeTo emits both fields in field order, and
 * computeSerializedSize counts the same bytes. mergeFrom assigns each field as its tag arrives, so
 * a later occurrence overwrites an earlier one.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * <pre>
 * Req body
 * </pre>
 */
public final class EditVipReq extends
        MessageNano {

    private static volatile EditVipReq[] _emptyArray;

    /**
     * Builds one shared zero-length array lazily, using double-checked locking on the library-wide
     * lock.
     */
    public static EditVipReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EditVipReq[0];
                }
            }
        }
        return _emptyArray;
    }

    // 房间ID
    public int roomId;
    // 要设置的皇帝
    public long uid;

    public EditVipReq() {
        clear();
    }

    public EditVipReq clear() {
        roomId = 0;
        uid = 0L;
        // Resets both fields to zero and the cached size to -1, the state a new instance starts
        // in.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        output.writeUInt32(1, this.roomId);
        // Written as a varint even when 0. A negative long is encoded as a large unsigned value
        // and takes the full 10 bytes.
        output.writeUInt64(2, this.uid);
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each field adds a one-byte tag plus its varint; roomId 1 and uid 0 give 2 + 2 = 4 bytes.
        size += CodedOutputByteBufferNano
                .computeUInt32Size(1, this.roomId);
        size += CodedOutputByteBufferNano
                .computeUInt64Size(2, this.uid);
        return size;
    }

    @Override
    public EditVipReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input,
                            tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                // Tag 16 is field 2 with varint wire type.
                case 16: {
                    this.uid = input.readUInt64();
                    break;
                }
            }
        }
    }


    public static EditVipReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EditVipReq(), data);
    }

    public static EditVipReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        // Reads from the given stream until readTag returns 0 or an end-group tag stops parsing.
        return new EditVipReq().mergeFrom(input);
    }
}

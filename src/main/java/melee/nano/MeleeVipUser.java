/*
 * Encodes a guest seat record of three varint fields: seatNo (field 1, uint32), seatType (field 2,
 * uint32) and uid (field 3, uint64). writeTo, computeSerializedSize and mergeFrom handle the
 * fields in the same order and with the same zero-means-absent rule, so clear gives a message that
 * encodes to no bytes at all.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 乱斗嘉宾 */
public final class MeleeVipUser extends MessageNano {
    private static volatile MeleeVipUser[] _emptyArray;
    public int seatNo;
    public int seatType;
    public long uid;

    public static MeleeVipUser[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MeleeVipUser[0];
                }
            }
        }
        return _emptyArray;
    }

    public MeleeVipUser() {
        clear();
    }

    public MeleeVipUser clear() {
        this.seatNo = 0;
        this.seatType = 0;
        this.uid = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields go out in field-number order; zeros are skipped, so a guest in seat 0 has no seat
        // field on the wire.
        if (this.seatNo != 0) {
            output.writeUInt32(1, this.seatNo);
        }
        if (this.seatType != 0) {
            output.writeUInt32(2, this.seatType);
        }
        if (this.uid != 0L) {
            output.writeUInt64(3, this.uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.seatNo != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.seatNo);
        }
        if (this.seatType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.seatType);
        }
        // Example: uid 1 adds 2 bytes (tag 24 plus one varint byte); a uid at or above 2^63 is
        // negative as a Java long and takes 10 varint bytes plus the tag.
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uid);
        }
        return size;
    }

    @Override
    public MeleeVipUser mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.seatNo = input.readUInt32();
                    break;
                }
                case 16: {
                    this.seatType = input.readUInt32();
                    break;
                }
                // Tag 24 is field 3 with wire type 0: (3 << 3) | 0 = 24.
                case 24: {
                    this.uid = input.readUInt64();
                    break;
                }
                default: {
                    // Unrecognized fields are skipped so extra data from a sender does not fail
                    // the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static MeleeVipUser parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MeleeVipUser(), data);
    }

    public static MeleeVipUser parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MeleeVipUser().mergeFrom(input);
    }
}

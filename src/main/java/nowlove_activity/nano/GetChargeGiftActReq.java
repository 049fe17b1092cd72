/*
 * Holds a room id and an anchor uid as uint64 protobuf fields 1 and 2 and converts them to and
 * from the wire format. writeTo leaves out a zero field, and computeSerializedSize uses the same
 * checks so its size equals the bytes written. mergeFrom overwrites each field as its tag is read,
 * and the constructor's call to clear starts both at 0 with no cached size.
 */
package nowlove_activity.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetChargeGiftActReq extends MessageNano {
    private static volatile GetChargeGiftActReq[] _emptyArray;
    /**
     * uint64 kept in a signed long; values above Long.MAX_VALUE read back negative.
     */
    public long roomId;
    /**
     * Same unsigned-in-signed storage as roomId.
     */
    public long anchorUid;

    public static GetChargeGiftActReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetChargeGiftActReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetChargeGiftActReq() {
        clear();
    }

    public GetChargeGiftActReq clear() {
        this.roomId = 0L;
        this.anchorUid = 0L;
        // -1 means the size is not yet computed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero ids are omitted, so a reader that sees no field keeps its default of 0.
        if (this.roomId != 0L) {
            output.writeUInt64(1, this.roomId);
        }
        if (this.anchorUid != 0L) {
            output.writeUInt64(2, this.anchorUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0L) {
            // A roomId of 1000 needs a 2-byte varint, so 3 bytes with its tag; an id of 100 needs
            // 2.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.anchorUid);
        }
        return size;
    }

    @Override
    public GetChargeGiftActReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 8 is roomId and 16 is anchorUid; 0 ends the input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt64();
                    break;
                }
                case 16: {
                    this.anchorUid = input.readUInt64();
                    break;
                }
                default: {
                    // Unknown tags are skipped; the parse stops early when the skip helper returns
                    // false.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses a complete byte array into a fresh message; malformed data throws
     * InvalidProtocolBufferNanoException.
     */
    public static GetChargeGiftActReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetChargeGiftActReq(), data);
    }

    public static GetChargeGiftActReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetChargeGiftActReq().mergeFrom(input);
    }
}

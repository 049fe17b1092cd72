/*
 * Holds a room id and an anchor uid as uint64 protobuf fields 1 and 2 and converts them to and
 * from the wire format. Fields equal to 0 are not written, and computeSerializedSize mirrors those
 * checks so the size it gives matches writeTo. mergeFrom replaces each field as its tag arrives,
 * and the constructor calls clear so both start at 0 with no cached size.
 */
package nowlove_activity.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetFreeGiftActReq extends MessageNano {
    private static volatile GetFreeGiftActReq[] _emptyArray;
    /**
     * uint64 stored in a signed long; values past Long.MAX_VALUE appear negative.
     */
    public long roomId;
    /**
     * Stored the same way as roomId.
     */
    public long anchorUid;

    public static GetFreeGiftActReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetFreeGiftActReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetFreeGiftActReq() {
        clear();
    }

    public GetFreeGiftActReq clear() {
        this.roomId = 0L;
        this.anchorUid = 0L;
        // -1 means the serialized size must be recomputed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero id is omitted, and a reader then leaves the field at its default of 0.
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
            // An anchorUid of 20000 needs a 3-byte varint, so 4 bytes with its tag.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.anchorUid);
        }
        return size;
    }

    @Override
    public GetFreeGiftActReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 8 is roomId, 16 is anchorUid, 0 is end of input.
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
                    // Skips tags it does not know; stops when the skip helper returns false.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds a new message from a whole byte array; bad input throws
     * InvalidProtocolBufferNanoException.
     */
    public static GetFreeGiftActReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetFreeGiftActReq(), data);
    }

    public static GetFreeGiftActReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetFreeGiftActReq().mergeFrom(input);
    }
}

/*
 * Holds a single unsigned 32-bit room id as protobuf field 1 and converts it to and from protobuf
 * nano wire bytes. writeTo and computeSerializedSize must agree on the bytes produced: both always
 * include field 1, even when roomId is 0. mergeFrom reads tags until the input ends, and the
 * parseFrom helpers build a fresh message and run it.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetAuctionInfoReq extends MessageNano {
    /**
     * Zero-length array shared by every caller, created on first use. The volatile field plus the
     * second null check under the shared lock ensure it is built once.
     */
    private static volatile GetAuctionInfoReq[] _emptyArray;
    public int roomId = 0;

    public static GetAuctionInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetAuctionInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetAuctionInfoReq() {
        clear();
    }

    public GetAuctionInfoReq clear() {
        this.roomId = 0;
        // A value of -1 marks the serialized size as not yet computed, so a stale cached size is
        // never reused after a reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Written unconditionally, so a message with roomId 0 still costs a tag byte plus a
        // one-byte varint.
        output.writeUInt32(1, this.roomId);
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
    }

    public GetAuctionInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 with varint wire type (1 << 3 | 0). Any other tag is skipped as an
            // unknown field.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.roomId = input.readUInt32();
            }
        }
    }

    public static GetAuctionInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetAuctionInfoReq(), data);
    }

    public static GetAuctionInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetAuctionInfoReq().mergeFrom(input);
    }
}

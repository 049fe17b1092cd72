/*
 * Encodes and decodes a single unsigned field, roomId, as field 1 in the protobuf nano wire
 * format. Unlike the fields of AuctionTimeInfo, roomId is always written, even when it is zero.
 * The constructor clears the instance first, and parsing returns at end of input or at a tag the
 * library declines to skip.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetAuctionInfoListReq extends MessageNano {
    private static volatile GetAuctionInfoListReq[] _emptyArray;
    public int roomId;

    public static GetAuctionInfoListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetAuctionInfoListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetAuctionInfoListReq() {
        clear();
    }

    public GetAuctionInfoListReq clear() {
        roomId = 0;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Because there is no zero check, the output always contains the field. With roomId 0 it
        // takes one tag byte plus one varint byte, which is 2 bytes.
        output.writeUInt32(1, roomId);
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        // This counts roomId unconditionally to stay equal to the unconditional write in writeTo.
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, roomId);
    }

    public GetAuctionInfoListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 shifted left three bits with wire type 0 for a varint.
            if (tag == 8) {
                this.roomId = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static GetAuctionInfoListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetAuctionInfoListReq(), data);
    }

    public static GetAuctionInfoListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetAuctionInfoListReq().mergeFrom(input);
    }
}

/*
 * Carries a room id and a bid price as a protobuf nano message, both unsigned varints that are
 * left out when zero. writeTo and computeSerializedSize share these conditions, so the size
 * matches the output. mergeFrom reads tag 8 into roomId and tag 16 into price until the input
 * ends.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class VipBidPriceReq extends MessageNano {
    private static volatile VipBidPriceReq[] _emptyArray;
    public int roomId;
    /**
     * Stored in a Java int but encoded as uint32, so its bit pattern round-trips; a price of 0 is
     * not written.
     */
    public int price;

    public static VipBidPriceReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new VipBidPriceReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public VipBidPriceReq() {
        clear();
    }

    public VipBidPriceReq clear() {
        this.roomId = 0;
        // Zeroes both fields and sets cachedSize to -1 so the size is recomputed.
        this.price = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.price != 0) {
            // A price of 127 or less takes one varint byte after the tag, while 128 takes two.
            output.writeUInt32(2, this.price);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.price != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.price);
        }
        return size;
    }

    @Override
    public VipBidPriceReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 8 is field 1 and tag 16 is field 2, both varints.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.price = input.readUInt32();
                    break;
                }
                default: {
                    // Skips unknown fields; a false result (an end-group tag) stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static VipBidPriceReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new VipBidPriceReq(), data);
    }

    /**
     * Parses until the stream reports tag 0, so the stream must end with this message.
     */
    public static VipBidPriceReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new VipBidPriceReq().mergeFrom(input);
    }
}

/*
 * Describes one bidder as a protobuf nano message: a 64-bit user id and a 32-bit price, both
 * unsigned varints that are left out when zero. AuctionBasicInfo stores these as its repeated
 * field 8, parsing each one through readMessage into a new instance. writeTo and
 * computeSerializedSize use matching conditions, and mergeFrom overwrites each field it reads.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 拍卖贵宾 */
public final class AuctionVip extends MessageNano {
    private static volatile AuctionVip[] _emptyArray;
    /**
     * Encoded as uint64, so every long value, including negative ones, round-trips bit for bit.
     */
    public long uid;
    public int price;

    public static AuctionVip[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AuctionVip[0];
                }
            }
        }
        return _emptyArray;
    }

    public AuctionVip() {
        clear();
    }

    /**
     * Zeroes both fields and marks the cached size stale (-1) so it is recomputed.
     */
    public AuctionVip clear() {
        this.uid = 0L;
        this.price = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (this.price != 0) {
            output.writeUInt32(2, this.price);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // The size grows with the value, because a varint holds seven bits per byte: a uid of 300
        // takes two bytes plus one tag byte.
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.price != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.price);
        }
        return size;
    }

    @Override
    public AuctionVip mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Tag 8 is field 1 and tag 16 is field 2, both varints.
                    this.uid = input.readUInt64();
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

    public static AuctionVip parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AuctionVip(), data);
    }

    public static AuctionVip parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AuctionVip().mergeFrom(input);
    }
}

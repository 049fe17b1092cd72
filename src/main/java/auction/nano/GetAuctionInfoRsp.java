/*
 * Wraps a single optional AuctionBasicInfo as field 1 of a protobuf nano message. writeTo and
 * computeSerializedSize both include it only when it is non-null, and mergeFrom merges each field
 * 1 entry into the same nested instance.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetAuctionInfoRsp extends MessageNano {
    private static volatile GetAuctionInfoRsp[] _emptyArray;
    /**
     * Null until it is set or parsed; an instance left null encodes to zero bytes.
     */
    public AuctionBasicInfo auctionInfo;

    public static GetAuctionInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetAuctionInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetAuctionInfoRsp() {
        clear();
    }

    public GetAuctionInfoRsp clear() {
        this.auctionInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.auctionInfo != null) {
            // computeMessageSize covers the tag, the length prefix and the nested message's own
            // size, matching what writeMessage emits.
            output.writeMessage(1, this.auctionInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.auctionInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.auctionInfo);
        }
        return size;
    }

    @Override
    public GetAuctionInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); the nested instance is created
                // on first use and then reused for later entries.
                case 10: {
                    if (this.auctionInfo == null) {
                        this.auctionInfo = new AuctionBasicInfo();
                    }
                    input.readMessage(this.auctionInfo);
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

    /**
     * Merges the whole array into a fresh instance; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static GetAuctionInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetAuctionInfoRsp(), data);
    }

    public static GetAuctionInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetAuctionInfoRsp().mergeFrom(input);
    }
}

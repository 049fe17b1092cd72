/*
 * Pairs a signed result code with an optional AuctionBasicInfo as a protobuf nano message. writeTo
 * emits the code only when non-zero and the nested message only when non-null, and
 * computeSerializedSize sums the same cases. mergeFrom reads tag 8 with readInt32 and merges tag
 * 18 into the nested message.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditAuctionRsp extends MessageNano {
    private static volatile EditAuctionRsp[] _emptyArray;
    public int result;
    /**
     * Null means absent; clear resets it to null, and it is written only when set.
     */
    public AuctionBasicInfo auctionInfo;

    public static EditAuctionRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EditAuctionRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public EditAuctionRsp() {
        clear();
    }

    public EditAuctionRsp clear() {
        this.result = 0;
        this.auctionInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            // Signed int32 encoding: negative codes take ten varint bytes, small positive ones
            // take one.
            output.writeInt32(1, this.result);
        }
        if (this.auctionInfo != null) {
            output.writeMessage(2, this.auctionInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        }
        if (this.auctionInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.auctionInfo);
        }
        return size;
    }

    @Override
    public EditAuctionRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.result = input.readInt32();
                    break;
                }
                case 18: {
                    // Reuses an existing nested instance, so repeated field 2 entries merge into
                    // one another and bidder lists are appended rather than replaced.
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
    public static EditAuctionRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EditAuctionRsp(), data);
    }

    public static EditAuctionRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EditAuctionRsp().mergeFrom(input);
    }
}

/*
 * Wraps a room id and an optional AuctionBasicInfo as one protobuf nano message. writeTo emits
 * field 1 only when roomId is non-zero and field 2 only when auctionInfo is non-null;
 * computeSerializedSize adds up the same two cases. mergeFrom reads tag 8 into roomId and tag 18
 * into the nested message, so a field the sender leaves out keeps its default here.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AuctionInfoPush extends MessageNano {
    private static volatile AuctionInfoPush[] _emptyArray;
    public int roomId;
    /**
     * Null means absent; clear resets it to null, and only a non-null value is written.
     */
    public AuctionBasicInfo auctionInfo;

    public static AuctionInfoPush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AuctionInfoPush[0];
                }
            }
        }
        return _emptyArray;
    }

    public AuctionInfoPush() {
        clear();
    }

    public AuctionInfoPush clear() {
        this.roomId = 0;
        this.auctionInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.auctionInfo != null) {
            // Written as a length-prefixed nested message, whose own writeTo omits its
            // default-valued fields.
            output.writeMessage(2, this.auctionInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.auctionInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.auctionInfo);
        }
        return size;
    }

    @Override
    public AuctionInfoPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 marks the end of input; tag 18 is field 2, length-delimited (2 << 3 | 2).
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 18: {
                    // Merges into the existing nested instance instead of replacing it, so fields
                    // missing from the incoming copy keep their earlier values and its bidder list
                    // is appended to.
                    if (this.auctionInfo == null) {
                        this.auctionInfo = new AuctionBasicInfo();
                    }
                    input.readMessage(this.auctionInfo);
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false result (an end-group tag) ends parsing
                    // early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static AuctionInfoPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AuctionInfoPush(), data);
    }

    public static AuctionInfoPush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AuctionInfoPush().mergeFrom(input);
    }
}

/*
 * Carries edits to a room's auction settings as a protobuf nano message: theme, starting price,
 * rate and waiting time, keyed by room id. Its field numbers differ from AuctionBasicInfo's (the
 * theme is field 2 here but field 3 there), so the two messages cannot be parsed as each other.
 * writeTo omits zero numbers and an empty theme, so those values cannot be told apart from fields
 * that were never sent. computeSerializedSize mirrors writeTo, and mergeFrom overwrites each field
 * it reads.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditAuctionReq extends MessageNano {
    private static volatile EditAuctionReq[] _emptyArray;
    public int roomId;
    public String auctionTheme;
    public int startingPrice;
    public int rateOfInctrease;
    public int waitingTime;

    public static EditAuctionReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EditAuctionReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public EditAuctionReq() {
        clear();
    }

    /**
     * The theme is reset to an empty string, not null, because writeTo and computeSerializedSize
     * call equals on it.
     */
    public EditAuctionReq clear() {
        this.roomId = 0;
        this.auctionTheme = "";
        this.startingPrice = 0;
        this.rateOfInctrease = 0;
        this.waitingTime = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        // Written as UTF-8 with a length prefix; an empty theme emits nothing.
        if (!this.auctionTheme.equals("")) {
            output.writeString(2, this.auctionTheme);
        }
        if (this.startingPrice != 0) {
            output.writeUInt32(3, this.startingPrice);
        }
        if (this.rateOfInctrease != 0) {
            output.writeUInt32(4, this.rateOfInctrease);
        }
        if (this.waitingTime != 0) {
            output.writeUInt32(5, this.waitingTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        // Counts UTF-8 bytes, not characters: a theme of two CJK characters takes six bytes, plus
        // a length byte and a tag byte.
        if (!this.auctionTheme.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.auctionTheme);
        }
        if (this.startingPrice != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.startingPrice);
        }
        if (this.rateOfInctrease != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.rateOfInctrease);
        }
        if (this.waitingTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.waitingTime);
        }
        return size;
    }

    @Override
    public EditAuctionReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 8 is roomId, 18 is the theme (field 2, length-delimited), and 24, 32 and 40 are
            // fields 3 to 5 as varints.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 18: {
                    this.auctionTheme = input.readString();
                    break;
                }
                case 24: {
                    this.startingPrice = input.readUInt32();
                    break;
                }
                case 32: {
                    this.rateOfInctrease = input.readUInt32();
                    break;
                }
                case 40: {
                    this.waitingTime = input.readUInt32();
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

    public static EditAuctionReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EditAuctionReq(), data);
    }

    /**
     * Parses until the stream reports tag 0, so the stream must hold only this message.
     */
    public static EditAuctionReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EditAuctionReq().mergeFrom(input);
    }
}

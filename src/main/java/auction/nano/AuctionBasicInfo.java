/*
 * Holds one auction's settings and its bidder list as a protobuf nano message, and converts it to
 * and from the protobuf wire format. Until they are set, the fields hold defaults: zero, an empty
 * string, or the shared empty bidder array. writeTo skips every field still at its default, so a
 * fresh instance encodes to no bytes. computeSerializedSize applies the same skip rules, so the
 * size it reports matches what writeTo emits. mergeFrom reads tags until the input ends,
 * overwriting scalar fields and appending each incoming bidder to auctionVips.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 拍卖基本信息 */
public final class AuctionBasicInfo extends MessageNano {
    /**
     * Lazily created zero-length array handed to every caller of emptyArray; it is volatile so
     * that the double-checked creation below is visible to other threads.
     */
    private static volatile AuctionBasicInfo[] _emptyArray;
    public int roomId;
    public int status;
    public String auctionTheme;
    public int startingPrice;
    public int rateOfInctrease;
    public int waitingTime;
    public int currentPriceTime;
    /**
     * Repeated field 8; clear sets it to the shared empty array rather than null, so the length
     * checks below see zero entries.
     */
    public AuctionVip[] auctionVips;

    public static AuctionBasicInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AuctionBasicInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public AuctionBasicInfo() {
        clear();
    }

    /**
     * Resets every field to its default and sets cachedSize to -1 so the next size query
     * recomputes it; it returns this so calls can be chained.
     */
    public AuctionBasicInfo clear() {
        this.roomId = 0;
        this.status = 0;
        this.auctionTheme = "";
        this.startingPrice = 0;
        this.rateOfInctrease = 0;
        this.waitingTime = 0;
        this.currentPriceTime = 0;
        this.auctionVips = AuctionVip.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.status != 0) {
            output.writeUInt32(2, this.status);
        }
        if (!this.auctionTheme.equals("")) {
            output.writeString(3, this.auctionTheme);
        }
        if (this.startingPrice != 0) {
            output.writeUInt32(4, this.startingPrice);
        }
        if (this.rateOfInctrease != 0) {
            output.writeUInt32(5, this.rateOfInctrease);
        }
        if (this.waitingTime != 0) {
            output.writeUInt32(6, this.waitingTime);
        }
        if (this.currentPriceTime != 0) {
            output.writeUInt32(7, this.currentPriceTime);
        }
        // Each non-null element becomes its own length-prefixed field 8 entry, so the array order
        // is the wire order; null slots are dropped without error.
        if (this.auctionVips != null && this.auctionVips.length > 0) {
            for (int i = 0; i < this.auctionVips.length; i++) {
                AuctionVip element = this.auctionVips[i];
                if (element != null) {
                    output.writeMessage(8, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each condition must match writeTo exactly, because the total stands for the byte count
        // writeTo produces for this message.
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.status != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.status);
        }
        if (!this.auctionTheme.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.auctionTheme);
        }
        if (this.startingPrice != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.startingPrice);
        }
        if (this.rateOfInctrease != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.rateOfInctrease);
        }
        if (this.waitingTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.waitingTime);
        }
        if (this.currentPriceTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.currentPriceTime);
        }
        if (this.auctionVips != null && this.auctionVips.length > 0) {
            for (int i = 0; i < this.auctionVips.length; i++) {
                AuctionVip element = this.auctionVips[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                }
            }
        }
        return size;
    }

    @Override
    public AuctionBasicInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left three bits plus the wire type: 8 is field 1
            // as a varint, 26 is field 3 length-delimited (3 << 3 | 2) and 66 is field 8
            // length-delimited. A tag of 0 means the input has ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.status = input.readUInt32();
                    break;
                }
                case 26: {
                    this.auctionTheme = input.readString();
                    break;
                }
                case 32: {
                    this.startingPrice = input.readUInt32();
                    break;
                }
                case 40: {
                    this.rateOfInctrease = input.readUInt32();
                    break;
                }
                case 48: {
                    this.waitingTime = input.readUInt32();
                    break;
                }
                case 56: {
                    this.currentPriceTime = input.readUInt32();
                    break;
                }
                case 66: {
                    // Counts how many field 8 entries follow back to back without consuming them,
                    // so the array grows once for the whole run. For example, with 2 bidders
                    // already held and 3 consecutive entries, newArray has 5 slots, the old 2 are
                    // copied, and slots 2 to 4 are parsed.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                    int i = this.auctionVips == null ? 0 : this.auctionVips.length;
                    AuctionVip[] newArray = new AuctionVip[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.auctionVips, 0, newArray, 0, i);
                    }
                    // Every entry except the last reads its message and then the next tag, already
                    // known to be 66. The last entry skips that readTag so the outer loop reads
                    // the following tag itself.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new AuctionVip();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new AuctionVip();
                    input.readMessage(newArray[i]);
                    this.auctionVips = newArray;
                    break;
                }
                default: {
                    // Skips a field this message does not know; a false result (an end-group tag)
                    // stops parsing and returns what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Merges the whole byte array into a fresh instance; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static AuctionBasicInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AuctionBasicInfo(), data);
    }

    /**
     * Reads until the stream reports tag 0, so the stream must hold only this one message.
     */
    public static AuctionBasicInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AuctionBasicInfo().mergeFrom(input);
    }
}

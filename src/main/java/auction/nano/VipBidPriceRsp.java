/*
 * Returns a signed result code and a detail string as a protobuf nano message. A zero code and an
 * empty detail are both omitted by writeTo and computeSerializedSize alike. mergeFrom reads tag 8
 * with readInt32 and tag 18 as a string, overwriting earlier values.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class VipBidPriceRsp extends MessageNano {
    private static volatile VipBidPriceRsp[] _emptyArray;
    public int result;
    /**
     * Defaults to an empty string; it must stay non-null, because writeTo and
     * computeSerializedSize call equals on it.
     */
    public String detail;

    public static VipBidPriceRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new VipBidPriceRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public VipBidPriceRsp() {
        clear();
    }

    public VipBidPriceRsp clear() {
        this.result = 0;
        this.detail = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            // Signed int32 encoding: a negative code takes ten varint bytes plus its tag.
            output.writeInt32(1, this.result);
        }
        if (!this.detail.equals("")) {
            output.writeString(2, this.detail);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        }
        if (!this.detail.equals("")) {
            // Counts UTF-8 bytes with the length prefix and tag, so non-ASCII text costs more than
            // one byte per character.
            size += CodedOutputByteBufferNano.computeStringSize(2, this.detail);
        }
        return size;
    }

    @Override
    public VipBidPriceRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 18 is field 2, length-delimited; the decoded string replaces any earlier
                    // detail.
                    this.detail = input.readString();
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
    public static VipBidPriceRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new VipBidPriceRsp(), data);
    }

    public static VipBidPriceRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new VipBidPriceRsp().mergeFrom(input);
    }
}

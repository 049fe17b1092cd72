/*
 * Holds a result code and a heartbeat interval as a protobuf nano message. The result is encoded
 * as signed int32 and the interval as unsigned uint32, and each is left out when zero. writeTo and
 * computeSerializedSize use the same conditions and encodings. mergeFrom reads each one back with
 * the matching decoder until the input ends.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AuctionStatusHbRsp extends MessageNano {
    private static volatile AuctionStatusHbRsp[] _emptyArray;
    public int result;
    public int hbInterval;

    public static AuctionStatusHbRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AuctionStatusHbRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public AuctionStatusHbRsp() {
        clear();
    }

    public AuctionStatusHbRsp clear() {
        this.result = 0;
        this.hbInterval = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            // Encoded as signed int32. A negative result such as -1 is sign-extended to a ten-byte
            // varint, eleven bytes with its tag, while a small positive code takes one byte plus
            // the tag.
            output.writeInt32(1, this.result);
        }
        if (this.hbInterval != 0) {
            // Encoded as uint32; readUInt32 returns the same bit pattern, so any Java int
            // round-trips unchanged.
            output.writeUInt32(2, this.hbInterval);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            // computeInt32Size counts the ten-byte form for negative codes, keeping this total
            // equal to what writeTo emits.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        }
        if (this.hbInterval != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.hbInterval);
        }
        return size;
    }

    @Override
    public AuctionStatusHbRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // readInt32 must pair with writeInt32 above; reading it with readUInt32 would
                    // give the same int but break agreement with the declared field type.
                    this.result = input.readInt32();
                    break;
                }
                case 16: {
                    this.hbInterval = input.readUInt32();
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

    public static AuctionStatusHbRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AuctionStatusHbRsp(), data);
    }

    public static AuctionStatusHbRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AuctionStatusHbRsp().mergeFrom(input);
    }
}

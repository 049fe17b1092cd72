/*
 * Holds a single unsigned 32-bit room id as protobuf field 1 and serializes it in protobuf nano
 * wire format. Unlike a message that always writes its field, this one leaves field 1 out when
 * roomId is 0. writeTo and computeSerializedSize apply the same zero check, so the computed size
 * matches the written bytes. Reading a message with field 1 absent leaves the 0 that clear() set.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetAuctionThemeListReq extends MessageNano {
    private static volatile GetAuctionThemeListReq[] _emptyArray;
    public int roomId = 0;

    public static GetAuctionThemeListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetAuctionThemeListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetAuctionThemeListReq() {
        clear();
    }

    public GetAuctionThemeListReq clear() {
        this.roomId = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int value = this.roomId;
        // Skipping the default value keeps an all-default message at zero bytes. With roomId 5 the
        // output is two bytes: tag 8 followed by varint 5.
        if (value != 0) {
            output.writeUInt32(1, value);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int value = this.roomId;
        // Must mirror the zero check in writeTo. Otherwise the computed size would count bytes
        // that are never written.
        if (value != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(1, value);
        }
        return size;
    }

    public GetAuctionThemeListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 means field 1 as a varint. When parseUnknownField returns false, parsing stops
            // and the message is returned as read so far.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.roomId = input.readUInt32();
            }
        }
    }

    /**
     * Starts from a cleared message, so fields missing from the data keep their defaults.
     */
    public static GetAuctionThemeListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetAuctionThemeListReq(), data);
    }

    public static GetAuctionThemeListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetAuctionThemeListReq().mergeFrom(input);
    }
}

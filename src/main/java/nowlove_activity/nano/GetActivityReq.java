/*
 * Holds a room id, a channel string and an anchor uid as protobuf fields 1, 2 and 3 and converts
 * them to and from the wire format. Each field is written only when it differs from its default, 0
 * or the empty string, and computeSerializedSize applies the same checks so the size it reports
 * matches what writeTo emits. mergeFrom overwrites each field as it is read, so later occurrences
 * win, and skips tags it does not know.
 */
package nowlove_activity.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetActivityReq extends MessageNano {
    private static volatile GetActivityReq[] _emptyArray;
    /**
     * uint64 on the wire held in a signed long; values above Long.MAX_VALUE appear negative.
     */
    public long roomId;
    public String channel;
    public long anchorUid;

    public static GetActivityReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetActivityReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetActivityReq() {
        clear();
    }

    public GetActivityReq clear() {
        this.roomId = 0L;
        // Empty string rather than null, because writeTo and computeSerializedSize call equals on
        // it; a null channel makes both throw NullPointerException.
        this.channel = "";
        this.anchorUid = 0L;
        // -1 marks the cached size as stale.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0L) {
            output.writeUInt64(1, this.roomId);
        }
        // An empty channel is the default and is not written.
        if (!this.channel.equals("")) {
            output.writeString(2, this.channel);
        }
        if (this.anchorUid != 0L) {
            output.writeUInt64(3, this.anchorUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (!this.channel.equals("")) {
            // A string costs a tag byte, a length varint and its UTF-8 bytes, e.g. a 3-letter
            // ASCII channel takes 1 + 1 + 3 = 5 bytes.
            size += CodedOutputByteBufferNano.computeStringSize(2, this.channel);
        }
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.anchorUid);
        }
        return size;
    }

    @Override
    public GetActivityReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tags read: 8 for roomId, 18 for channel (length-delimited), 24 for anchorUid; 0 ends
            // the input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt64();
                    break;
                }
                case 18: {
                    this.channel = input.readString();
                    break;
                }
                case 24: {
                    this.anchorUid = input.readUInt64();
                    break;
                }
                default: {
                    // Unknown tags are skipped; a false result from the skip helper stops the
                    // parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses a full byte array into a new message; invalid data throws
     * InvalidProtocolBufferNanoException.
     */
    public static GetActivityReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetActivityReq(), data);
    }

    public static GetActivityReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetActivityReq().mergeFrom(input);
    }
}

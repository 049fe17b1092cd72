/*
 * Holds four unsigned numeric fields and converts them to and from the protobuf nano wire format
 * as fields 1 to 4. The constructor calls clear, so a new instance starts with every field at zero
 * and no cached size. writeTo and computeSerializedSize skip the same zero-valued fields, so the
 * computed size matches the bytes written. mergeFrom reads tags in a loop and returns at end of
 * input or at a tag the library declines to skip.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AuctionTimeInfo extends MessageNano {
    /**
     * The array is created once and shared. The null check is repeated under the library's lock so
     * that two threads cannot both create it, and volatile lets other threads see the finished
     * array.
     */
    private static volatile AuctionTimeInfo[] _emptyArray;
    public int roomId;
    public long startSeq;
    public int startTime;
    public int timeLimit;

    public static AuctionTimeInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AuctionTimeInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public AuctionTimeInfo() {
        clear();
    }

    public AuctionTimeInfo clear() {
        roomId = 0;
        startSeq = 0;
        startTime = 0;
        timeLimit = 0;
        // The value -1 marks the cached size as not yet computed, so the next size query
        // recomputes it.
        cachedSize = -1;
        return this;
    }

    /**
     * A zero field writes nothing. Parsing into a freshly cleared instance then leaves that field
     * at zero, so the value survives a round trip.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roomId != 0) {
            output.writeUInt32(1, roomId);
        }
        if (startSeq != 0) {
            output.writeUInt64(2, startSeq);
        }
        if (startTime != 0) {
            output.writeUInt32(3, startTime);
        }
        if (timeLimit != 0) {
            output.writeUInt32(4, timeLimit);
        }
        super.writeTo(output);
    }

    /**
     * Each check must match the one in writeTo, or the computed size will disagree with the bytes
     * written.
     */
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, roomId);
        }
        if (startSeq != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, startSeq);
        }
        if (startTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, startTime);
        }
        if (timeLimit != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, timeLimit);
        }
        return size;
    }

    public AuctionTimeInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Each tag is the field number shifted left three bits plus wire type 0 for varints,
            // so field 3 gives 3 × 8 = 24.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.roomId = input.readUInt32();
                    break;
                case 16:
                    this.startSeq = input.readUInt64();
                    break;
                case 24:
                    this.startTime = input.readUInt32();
                    break;
                case 32:
                    this.timeLimit = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped and reading continues. A false result, as for an
                    // end-group tag, stops parsing with the fields read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    public static AuctionTimeInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AuctionTimeInfo(), data);
    }

    public static AuctionTimeInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AuctionTimeInfo().mergeFrom(input);
    }
}

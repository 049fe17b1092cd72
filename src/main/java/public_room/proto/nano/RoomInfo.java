/*
 * Describes a room by numeric id and name as a protobuf nano message. clear() sets the id to 0 and
 * the name to an empty string rather than null. writeTo and computeSerializedSize rely on that
 * non-null name when they call equals on it. Fields at their default are not written, and
 * mergeFrom fills fields by tag and skips unknown ones.
 */
package public_room.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RoomInfo extends MessageNano {
    private static volatile RoomInfo[] _emptyArray;
    /**
     * Encoded as uint32, so a negative id goes out as a five-byte varint.
     */
    public int roomId;
    public String roomName;

    public static RoomInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public RoomInfo() {
        clear();
    }

    public RoomInfo clear() {
        this.roomId = 0;
        this.roomName = "";
        // Marks the cached size stale after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        // The name must be non-null here. clear() and readString both keep it that way.
        if (!this.roomName.equals("")) {
            output.writeString(2, this.roomName);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (!this.roomName.equals("")) {
            // The string size covers the tag, the UTF-8 length varint and the UTF-8 bytes. For
            // example, "ab" in field 2 costs 1 + 1 + 2 = 4 bytes.
            size += CodedOutputByteBufferNano.computeStringSize(2, this.roomName);
        }
        return size;
    }

    @Override
    public RoomInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint, and tag 18 is field 2 as a length-delimited
                // string.
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 18: {
                    this.roomName = input.readString();
                    break;
                }
                default: {
                    // Skips fields this message does not know. A false result, from an end-group
                    // tag, ends the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static RoomInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomInfo(), data);
    }

    public static RoomInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RoomInfo().mergeFrom(input);
    }
}

/*
 * Carries the reply to entering a room as a protobuf nano message with two nested messages: the
 * caller's own UserInfo and the RoomInfo. Either field may be null. Null fields are left out of
 * writeTo and out of the size. mergeFrom creates a nested object only when its field shows up in
 * the input. computeSerializedSize asks each nested message for its own size, which then serves as
 * that field's length prefix.
 */
package public_room.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EnterRoomRsp extends MessageNano {
    private static volatile EnterRoomRsp[] _emptyArray;
    public UserInfo selfInfo;
    public RoomInfo roomInfo;

    public static EnterRoomRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EnterRoomRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public EnterRoomRsp() {
        clear();
    }

    public EnterRoomRsp clear() {
        this.selfInfo = null;
        this.roomInfo = null;
        // Marks the cached size as stale, since the nested references just changed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.selfInfo != null) {
            output.writeMessage(1, this.selfInfo);
        }
        if (this.roomInfo != null) {
            output.writeMessage(2, this.roomInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.selfInfo != null) {
            // computeMessageSize counts the tag, the length varint and the nested body.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.selfInfo);
        }
        if (this.roomInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.roomInfo);
        }
        return size;
    }

    @Override
    public EnterRoomRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (length-delimited): 1<<3 | 2. Likewise, tag
                // 18 is field 2.
                case 10: {
                    // An existing object is reused, so a second field 1 in the input merges into
                    // the same UserInfo instead of replacing it.
                    if (this.selfInfo == null) {
                        this.selfInfo = new UserInfo();
                    }
                    // readMessage sets a limit at the encoded length, so the nested mergeFrom
                    // stops at the end of that submessage.
                    input.readMessage(this.selfInfo);
                    break;
                }
                case 18: {
                    if (this.roomInfo == null) {
                        this.roomInfo = new RoomInfo();
                    }
                    input.readMessage(this.roomInfo);
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static EnterRoomRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EnterRoomRsp(), data);
    }

    /**
     * The nested messages are built only for fields that appear, so missing ones stay null.
     */
    public static EnterRoomRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EnterRoomRsp().mergeFrom(input);
    }
}

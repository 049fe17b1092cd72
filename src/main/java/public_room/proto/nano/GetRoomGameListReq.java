/*
 * Wraps a single roomId, sent as protobuf field 1 in varint form, for the nano runtime. clear sets
 * the defaults and is run by the constructor. Serialization always writes the field, so roomId 0
 * still yields the two bytes 8 and 0. Parsing loops over tags until a zero tag signals the end of
 * the input.
 */
package public_room.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRoomGameListReq extends MessageNano {
    private static volatile GetRoomGameListReq[] _emptyArray;
    public int roomId;

    /**
     * Double-checked lazy initialisation: the volatile field and the shared lock together give
     * every caller the same empty array.
     */
    public static GetRoomGameListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetRoomGameListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetRoomGameListReq() {
        this.clear();
    }

    public GetRoomGameListReq clear() {
        this.roomId = 0;
        // Drops any cached size so it is recomputed after the fields change.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.roomId);
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // One tag byte plus the varint length of roomId. For example, roomId 300 gives 1 + 2 = 3
        // bytes.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        return size;
    }

    public GetRoomGameListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                case 8:
                    this.roomId = input.readUInt32();
                    break;
                default:
                    // Unknown tags are consumed and ignored. An end-group tag makes this return
                    // false, which ends the read.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }

                    return this;
            }
        }
    }

    public static GetRoomGameListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses into a new instance, so no earlier field values leak into the result. Malformed
        // bytes surface as InvalidProtocolBufferNanoException.
        return mergeFrom(new GetRoomGameListReq(), data);
    }

    public static GetRoomGameListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new GetRoomGameListReq()).mergeFrom(input);
    }
}

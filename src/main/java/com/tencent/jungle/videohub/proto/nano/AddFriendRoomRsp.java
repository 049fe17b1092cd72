/*
 * Represents a protobuf-nano response with no fields. It overrides neither writeTo nor
 * computeSerializedSize, so it uses the MessageNano defaults and encodes as zero bytes. Parsing
 * only skips whatever fields arrive and returns an empty instance.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AddFriendRoomRsp extends MessageNano {
    /**
     * Zero-length array created lazily, with double-checked locking on
     * InternalNano.LAZY_INIT_LOCK.
     */
    private static volatile AddFriendRoomRsp[] _emptyArray;

    public static AddFriendRoomRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AddFriendRoomRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public AddFriendRoomRsp() {
        clear();
    }

    public AddFriendRoomRsp clear() {
        // With no fields to reset, clear only marks the cached size as stale.
        cachedSize = -1;
        return this;
    }

    public AddFriendRoomRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                default:
                    // Every non-zero tag lands here, and its field is skipped and discarded.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    break;
            }
            return this;
        }
    }

    public static AddFriendRoomRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AddFriendRoomRsp(), data);
    }

    public static AddFriendRoomRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AddFriendRoomRsp().mergeFrom(input);
    }
}

/*
 * A protobuf nano message type that defines no fields. mergeFrom walks the input tag by tag and
 * drops each field. Only the base class's serialization applies, since writeTo and
 * computeSerializedSize are inherited unchanged.
 */
package com.tencent.now.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LinkMicCancelRsp extends MessageNano {
    /**
     * Created on demand under the library's shared lock and then reused for every call.
     */
    private static volatile LinkMicCancelRsp[] _emptyArray;

    public static LinkMicCancelRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicCancelRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicCancelRsp() {
        clear();
    }

    public LinkMicCancelRsp clear() {
        // No fields exist, so clearing only invalidates the cached size.
        this.cachedSize = -1;
        return this;
    }

    public LinkMicCancelRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Any nonzero tag is skipped here; parsing stops when the library returns
                    // false, otherwise break exits the switch and the loop fetches another tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    } else {
                        break;
                    }
            }
        }
    }

    public static LinkMicCancelRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Always starts from a new instance, so the result holds no earlier state.
        return MessageNano.mergeFrom(new LinkMicCancelRsp(), data);
    }

    public static LinkMicCancelRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicCancelRsp().mergeFrom(input);
    }
}

/*
 * A protobuf nano message with no fields of its own. Parsing reads and discards every field in the
 * input. writeTo and computeSerializedSize are not overridden, so encoding adds nothing beyond
 * what MessageNano itself provides.
 */
package com.tencent.now.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LinkMicApplyRsp extends MessageNano {
    /**
     * Lazily created zero-length array shared by all callers, guarded by the library's common
     * lock.
     */
    private static volatile LinkMicApplyRsp[] _emptyArray;

    public static LinkMicApplyRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicApplyRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicApplyRsp() {
        clear();
    }

    public LinkMicApplyRsp clear() {
        // With no fields to reset, only the cached size is marked unknown.
        this.cachedSize = -1;
        return this;
    }

    public LinkMicApplyRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Every nonzero tag reaches this branch and is skipped; a false return ends
                    // parsing, while break leaves the switch and the loop reads the next tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    } else {
                        break;
                    }
            }
        }
    }

    public static LinkMicApplyRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Merges into a new instance, so nothing is kept between calls.
        return MessageNano.mergeFrom(new LinkMicApplyRsp(), data);
    }

    public static LinkMicApplyRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicApplyRsp().mergeFrom(input);
    }
}

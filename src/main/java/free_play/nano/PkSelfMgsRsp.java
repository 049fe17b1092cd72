/*
 * Represents a protobuf message with no fields of its own, so it adds nothing to what the base
 * class writes. Parsing only consumes and discards whatever fields the input holds. The
 * empty-array helper and the parseFrom entry points follow the same pattern as
 * FreePlayWaitingUser.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PkSelfMgsRsp extends MessageNano {

    private static volatile PkSelfMgsRsp[] _emptyArray;

    /**
     * Lazily creates one shared zero-length array under the runtime lock; the volatile field
     * publishes it safely to other threads.
     */
    public static PkSelfMgsRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PkSelfMgsRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public PkSelfMgsRsp() {
        clear();
    }

    public PkSelfMgsRsp clear() {
        // With no fields to reset, clearing only marks the cached size as not yet computed.
        cachedSize = -1;
        return this;
    }

    /**
     * Every nonzero tag is treated as unknown and skipped; the loop stops at tag 0, the end of
     * input, or when parseUnknownField returns false.
     */
    public PkSelfMgsRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * Malformed bytes surface as InvalidProtocolBufferNanoException.
     */
    public static PkSelfMgsRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PkSelfMgsRsp(), data);
    }

    public static PkSelfMgsRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PkSelfMgsRsp().mergeFrom(input);
    }
}

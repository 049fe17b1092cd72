/*
 * Response to clearing a melee game, with no fields of its own. It overrides neither writeTo nor
 * computeSerializedSize, so it serializes to no bytes, and parsing only consumes and discards
 * whatever fields arrive.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CleanGamePlayMeleeRsp extends MessageNano {
    /**
     * Shared zero-length array, lazily created once under the library lock.
     */
    private static volatile CleanGamePlayMeleeRsp[] _emptyArray;

    public static CleanGamePlayMeleeRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CleanGamePlayMeleeRsp[0];
                }
            }
        }

        return _emptyArray;
    }

    public CleanGamePlayMeleeRsp() {
        this.clear();
    }

    public CleanGamePlayMeleeRsp clear() {
        // -1 marks the cached size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    public CleanGamePlayMeleeRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int tag;
        do {
            // Tag 0 means the input is exhausted.
            tag = input.readTag();
            if (tag == 0) {
                return this;
            }
        } while(WireFormatNano.parseUnknownField(input, tag));

        return this;
    }

    public static CleanGamePlayMeleeRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CleanGamePlayMeleeRsp(), data);
    }

    public static CleanGamePlayMeleeRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new CleanGamePlayMeleeRsp()).mergeFrom(input);
    }
}

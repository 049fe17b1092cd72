/*
 * Response to leaving a melee game; it declares no fields. Because it inherits the base writeTo
 * and size, it encodes to an empty byte array, and mergeFrom reads and skips each incoming field
 * until the input ends.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ExitGamePlayMeleeRsp extends MessageNano {
    /**
     * Single cached zero-length array, built lazily under the shared nano lock.
     */
    private static volatile ExitGamePlayMeleeRsp[] _emptyArray;

    public static ExitGamePlayMeleeRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExitGamePlayMeleeRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExitGamePlayMeleeRsp() {
        this.clear();
    }

    public ExitGamePlayMeleeRsp clear() {
        // Only the cached size needs resetting, since there are no fields.
        this.cachedSize = -1;
        return this;
    }

    public ExitGamePlayMeleeRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int tag;
        do {
            tag = input.readTag();
            if (tag == 0) {
                return this;
            }
        } while(WireFormatNano.parseUnknownField(input, tag));

        return this;
    }

    public static ExitGamePlayMeleeRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parse failures surface as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ExitGamePlayMeleeRsp(), data);
    }

    public static ExitGamePlayMeleeRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new ExitGamePlayMeleeRsp()).mergeFrom(input);
    }
}

/*
 * Represents a response that declares no fields. Parsing reads and discards every field it finds,
 * and serialization is left to the MessageNano base class, which adds no bytes of its own.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * <pre>
 * Rsp body
 * </pre>
 */
public final class CleanGamePlayFreePlayRsp extends
        MessageNano {

    private static volatile CleanGamePlayFreePlayRsp[] _emptyArray;

    /**
     * Builds one shared zero-length array lazily, under the library-wide lock.
     */
    public static CleanGamePlayFreePlayRsp[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CleanGamePlayFreePlayRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public CleanGamePlayFreePlayRsp() {
        clear();
    }

    public CleanGamePlayFreePlayRsp clear() {
        // With no fields to reset, clear only marks the cached size as not yet computed.
        cachedSize = -1;
        return this;
    }

    @Override
    public CleanGamePlayFreePlayRsp mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of input, which returns the message. Any other tag is
            // skipped, so unexpected fields do not cause a failure.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input,
                            tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }


    public static CleanGamePlayFreePlayRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Because nothing is kept, any well-formed input parses to an instance that holds no data.
        return MessageNano.mergeFrom(new CleanGamePlayFreePlayRsp(), data);
    }

    public static CleanGamePlayFreePlayRsp parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new CleanGamePlayFreePlayRsp().mergeFrom(input);
    }
}

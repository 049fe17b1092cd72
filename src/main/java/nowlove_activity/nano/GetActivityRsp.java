/*
 * Carries one int32 result code as protobuf field 1 and converts it to and from the wire format.
 * The constructor calls clear, which zeroes the code and drops the cached size. writeTo and
 * computeSerializedSize omit a zero code and must keep that check identical, while mergeFrom
 * overwrites the code on each field-1 entry so the last one wins.
 */
package nowlove_activity.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetActivityRsp extends MessageNano {
    /**
     * Shared empty array, created once under the library's lazy-init lock; volatile for the
     * unlocked check.
     */
    private static volatile GetActivityRsp[] _emptyArray;
    public int result;

    public static GetActivityRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetActivityRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetActivityRsp() {
        clear();
    }

    public GetActivityRsp clear() {
        this.result = 0;
        // -1 makes the next size request recompute instead of reusing an old value.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is not written, so an absent field and a 0 code decode alike.
        if (this.result != 0) {
            output.writeInt32(1, this.result);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            // Negative values take 10 varint bytes plus the tag, 11 in all; a code of 1 takes 2.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        }
        return size;
    }

    @Override
    public GetActivityRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // A repeated field 1 replaces the previous code.
                    this.result = input.readInt32();
                    break;
                }
                default: {
                    // Skips other tags; ends the parse if the skip helper returns false.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetActivityRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetActivityRsp(), data);
    }

    public static GetActivityRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetActivityRsp().mergeFrom(input);
    }
}

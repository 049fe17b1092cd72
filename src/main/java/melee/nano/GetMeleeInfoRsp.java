/*
 * A protobuf nano response that pairs an optional MeleeBasicInfo (field 1) with an optional
 * MeleeScore (field 2), each encoded as a length-delimited nested message. writeTo and
 * computeSerializedSize both skip null fields. mergeFrom creates a nested object the first time
 * its tag appears and merges later occurrences into that same object.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetMeleeInfoRsp extends MessageNano {
    private static volatile GetMeleeInfoRsp[] _emptyArray;
    public MeleeBasicInfo meleeBasicInfo;
    public MeleeScore meleeScore;

    public static GetMeleeInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetMeleeInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetMeleeInfoRsp() {
        clear();
    }

    public GetMeleeInfoRsp clear() {
        this.meleeBasicInfo = null;
        this.meleeScore = null;
        // Clearing drops both nested references instead of clearing the nested objects, so other
        // holders of those objects see no change.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // writeMessage emits the tag, the nested length and then the body. Field 1 goes first, so
        // output follows field-number order.
        if (this.meleeBasicInfo != null) {
            output.writeMessage(1, this.meleeBasicInfo);
        }
        if (this.meleeScore != null) {
            output.writeMessage(2, this.meleeScore);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The base MessageNano contributes nothing here; the total comes only from the non-null
        // fields below.
        int size = super.computeSerializedSize();
        if (this.meleeBasicInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.meleeBasicInfo);
        }
        if (this.meleeScore != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.meleeScore);
        }
        return size;
    }

    @Override
    public GetMeleeInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    if (this.meleeBasicInfo == null) {
                        this.meleeBasicInfo = new MeleeBasicInfo();
                    }
                    input.readMessage(this.meleeBasicInfo);
                    break;
                }
                // Tag 18 is field 2, length-delimited (2 << 3 | 2).
                case 18: {
                    if (this.meleeScore == null) {
                        this.meleeScore = new MeleeScore();
                    }
                    input.readMessage(this.meleeScore);
                    break;
                }
                default: {
                    // Unknown fields are skipped and not kept.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetMeleeInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetMeleeInfoRsp(), data);
    }

    /**
     * Returns a new message built from input; throws IOException on malformed or truncated data.
     */
    public static GetMeleeInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetMeleeInfoRsp().mergeFrom(input);
    }
}

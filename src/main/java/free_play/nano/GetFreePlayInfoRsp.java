/*
 * Carries one optional FreePlayBasicInfo as field 1 of a protobuf message, and converts it to and
 * from the wire format. A null basicInfo is left out by writeTo and computeSerializedSize, and
 * mergeFrom creates it only when tag 10 appears.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetFreePlayInfoRsp extends MessageNano {
    /**
     * Shared empty array, lazily created under the nano runtime's lock.
     */
    private static volatile GetFreePlayInfoRsp[] _emptyArray;
    public FreePlayBasicInfo basicInfo;

    public static GetFreePlayInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetFreePlayInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetFreePlayInfoRsp() {
        clear();
    }

    public GetFreePlayInfoRsp clear() {
        // null means absent, so a cleared instance serializes to zero bytes.
        this.basicInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.basicInfo != null) {
            output.writeMessage(1, this.basicInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Counts the tag, length prefix and body of the nested message, matching what writeTo
        // emits.
        if (this.basicInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.basicInfo);
        }
        return size;
    }

    @Override
    public GetFreePlayInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 = 1<<3|2; an existing basicInfo is merged into rather than replaced, so a
                // repeated field 1 appends to vipUsers and overwrites the scalars.
                case 10: {
                    if (this.basicInfo == null) {
                        this.basicInfo = new FreePlayBasicInfo();
                    }
                    input.readMessage(this.basicInfo);
                    break;
                }
                default: {
                    // Unknown fields are skipped; false, as for an end-group tag, stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetFreePlayInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes.
        return MessageNano.mergeFrom(new GetFreePlayInfoRsp(), data);
    }

    public static GetFreePlayInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetFreePlayInfoRsp().mergeFrom(input);
    }
}

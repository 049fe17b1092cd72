/*
 * Holds a 64-bit systemTime and an optional FreePlayBasicInfo as fields 1 and 2 of a protobuf
 * message, and converts it to and from the wire format. A zero systemTime and a null basicInfo are
 * left out on write and in the size count. mergeFrom reads tags until end of input and merges into
 * an existing basicInfo.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetStageRsp extends MessageNano {
    /**
     * Shared empty array, lazily created under the nano runtime's lock.
     */
    private static volatile SetStageRsp[] _emptyArray;
    public long systemTime;
    public FreePlayBasicInfo basicInfo;

    public static SetStageRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetStageRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetStageRsp() {
        clear();
    }

    public SetStageRsp clear() {
        this.systemTime = 0L;
        // systemTime goes to 0 and basicInfo to null, so a cleared message writes no bytes.
        this.basicInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Written as an unsigned 64-bit varint; zero is omitted.
        if (this.systemTime != 0L) {
            output.writeUInt64(1, this.systemTime);
        }
        if (this.basicInfo != null) {
            output.writeMessage(2, this.basicInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.systemTime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.systemTime);
        }
        // Counts the same bytes writeMessage produces in writeTo: tag, length prefix and body.
        if (this.basicInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.basicInfo);
        }
        return size;
    }

    @Override
    public SetStageRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.systemTime = input.readUInt64();
                    break;
                }
                // 18 = 2<<3|2; an existing basicInfo is reused, so a repeat merges into it rather
                // than replacing it.
                case 18: {
                    if (this.basicInfo == null) {
                        this.basicInfo = new FreePlayBasicInfo();
                    }
                    input.readMessage(this.basicInfo);
                    break;
                }
                default: {
                    // Unknown fields are skipped; false, as for an end-group tag, ends parsing
                    // early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static SetStageRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes.
        return MessageNano.mergeFrom(new SetStageRsp(), data);
    }

    public static SetStageRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetStageRsp().mergeFrom(input);
    }
}

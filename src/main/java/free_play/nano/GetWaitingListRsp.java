/*
 * Carries one optional WaitingInfo as field 1 of a protobuf message, and converts it to and from
 * the wire format. null means absent: writeTo and computeSerializedSize skip it, and mergeFrom
 * allocates it only when tag 10 appears.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetWaitingListRsp extends MessageNano {
    /**
     * Shared empty array, lazily created under the nano runtime's lock.
     */
    private static volatile GetWaitingListRsp[] _emptyArray;
    public WaitingInfo waitingInfo;

    public static GetWaitingListRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetWaitingListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetWaitingListRsp() {
        clear();
    }

    public GetWaitingListRsp clear() {
        // Reset to null rather than to an empty WaitingInfo, so a cleared message writes nothing.
        this.waitingInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.waitingInfo != null) {
            output.writeMessage(1, this.waitingInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Counts the field tag, length prefix and nested body, the same bytes writeMessage emits
        // in writeTo.
        if (this.waitingInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.waitingInfo);
        }
        return size;
    }

    @Override
    public GetWaitingListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 = 1<<3|2; reusing an existing waitingInfo means a second field 1 merges into
                // it, appending to its waitingUsers and overwriting waitingSeq.
                case 10: {
                    if (this.waitingInfo == null) {
                        this.waitingInfo = new WaitingInfo();
                    }
                    input.readMessage(this.waitingInfo);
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

    public static GetWaitingListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes.
        return MessageNano.mergeFrom(new GetWaitingListRsp(), data);
    }

    public static GetWaitingListRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetWaitingListRsp().mergeFrom(input);
    }
}

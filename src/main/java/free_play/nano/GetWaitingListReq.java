/*
 * Holds a single 32-bit roomId as field 1 of a protobuf message and converts it to and from the
 * wire format; a roomId of 0 is not written, so it reads back the same as an absent field.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetWaitingListReq extends MessageNano {
    /**
     * Shared empty array, created once under double-checked locking.
     */
    private static volatile GetWaitingListReq[] _emptyArray;
    public int roomId;

    public static GetWaitingListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetWaitingListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetWaitingListReq() {
        clear();
    }

    public GetWaitingListReq clear() {
        this.roomId = 0;
        // -1 marks the cached size as stale, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must match writeTo: a roomId of 0 adds nothing.
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        return size;
    }

    @Override
    public GetWaitingListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 8 = 1<<3|0, a varint; a later occurrence overwrites an earlier one.
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped; false, as for an end-group tag, returns early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetWaitingListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException when the bytes are malformed.
        return MessageNano.mergeFrom(new GetWaitingListReq(), data);
    }

    public static GetWaitingListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetWaitingListReq().mergeFrom(input);
    }
}

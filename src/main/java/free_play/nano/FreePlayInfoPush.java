/*
 * Wraps an optional FreePlayBasicInfo and an optional WaitingInfo as fields 1 and 2 of one
 * message, and converts it to and from the protobuf wire format. A null field means absent:
 * writeTo and computeSerializedSize skip it, and mergeFrom creates the nested object only when its
 * tag appears. Parsing merges into nested objects already present instead of replacing them.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 甜蜜派对推送：基本信息和排麦信息 */
public final class FreePlayInfoPush extends MessageNano {
    /**
     * Shared empty array, created lazily with double-checked locking on the nano runtime's lock.
     */
    private static volatile FreePlayInfoPush[] _emptyArray;
    public FreePlayBasicInfo basicInfo;
    public WaitingInfo waitingInfo;

    public static FreePlayInfoPush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FreePlayInfoPush[0];
                }
            }
        }
        return _emptyArray;
    }

    public FreePlayInfoPush() {
        clear();
    }

    public FreePlayInfoPush clear() {
        // Both nested messages reset to null, not to empty instances, so after clear neither one
        // is written.
        this.basicInfo = null;
        this.waitingInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.basicInfo != null) {
            output.writeMessage(1, this.basicInfo);
        }
        // Nested messages are written with a length prefix, so computeSerializedSize must count
        // each one exactly as writeTo writes it.
        if (this.waitingInfo != null) {
            output.writeMessage(2, this.waitingInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.basicInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.basicInfo);
        }
        if (this.waitingInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.waitingInfo);
        }
        return size;
    }

    @Override
    public FreePlayInfoPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 is field 1 with wire type 2; an existing basicInfo is reused, so a second
                // occurrence merges into the first, overwriting its scalars and appending to its
                // vipUsers.
                case 10: {
                    if (this.basicInfo == null) {
                        this.basicInfo = new FreePlayBasicInfo();
                    }
                    input.readMessage(this.basicInfo);
                    break;
                }
                case 18: {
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

    public static FreePlayInfoPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new FreePlayInfoPush(), data);
    }

    public static FreePlayInfoPush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FreePlayInfoPush().mergeFrom(input);
    }
}

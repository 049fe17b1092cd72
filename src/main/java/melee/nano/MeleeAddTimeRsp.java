/*
 * A protobuf nano response holding one optional MeleeBasicInfo as length-delimited field 1. A null
 * field is omitted by both writeTo and computeSerializedSize. mergeFrom creates the nested object
 * when tag 10 first appears and merges any further occurrences into it.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MeleeAddTimeRsp extends MessageNano {
    private static volatile MeleeAddTimeRsp[] _emptyArray;
    /**
     * Null means the field is absent; it is written only when non-null.
     */
    public MeleeBasicInfo meleeBasicInfo;

    public static MeleeAddTimeRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MeleeAddTimeRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public MeleeAddTimeRsp() {
        clear();
    }

    public MeleeAddTimeRsp clear() {
        this.meleeBasicInfo = null;
        // Resets the cached size so a stale length is not reused.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.meleeBasicInfo != null) {
            output.writeMessage(1, this.meleeBasicInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.meleeBasicInfo != null) {
            // Adds the tag, the length varint and the nested message's own serialized size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.meleeBasicInfo);
        }
        return size;
    }

    @Override
    public MeleeAddTimeRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited. Merging into an existing instance combines
                // repeated occurrences.
                case 10: {
                    if (this.meleeBasicInfo == null) {
                        this.meleeBasicInfo = new MeleeBasicInfo();
                    }
                    input.readMessage(this.meleeBasicInfo);
                    break;
                }
                default: {
                    // Unknown tags are skipped and not preserved. An end-group tag ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static MeleeAddTimeRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MeleeAddTimeRsp(), data);
    }

    /**
     * Parses from the stream until end of input or an end-group tag.
     */
    public static MeleeAddTimeRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MeleeAddTimeRsp().mergeFrom(input);
    }
}

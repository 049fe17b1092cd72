/*
 * Wraps one optional MeleeScore stored at field 1 as a length-delimited sub-message. Null means
 * absent: writeTo and computeSerializedSize both skip it, and mergeFrom creates it only when tag
 * 10 appears, so a decoded message with no score keeps meleeScore null and callers must check for
 * that.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MeleeResultRsp extends MessageNano {
    private static volatile MeleeResultRsp[] _emptyArray;
    public MeleeScore meleeScore;

    public static MeleeResultRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MeleeResultRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public MeleeResultRsp() {
        clear();
    }

    public MeleeResultRsp clear() {
        this.meleeScore = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.meleeScore != null) {
            // The nested score is framed by its own serialized size, so it must not change between
            // the size pass and this write.
            output.writeMessage(1, this.meleeScore);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.meleeScore != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.meleeScore);
        }
        return size;
    }

    @Override
    public MeleeResultRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Reused when already set, so parsing into a populated instance merges the new
                    // score fields over the old ones.
                    if (this.meleeScore == null) {
                        this.meleeScore = new MeleeScore();
                    }
                    input.readMessage(this.meleeScore);
                    break;
                }
                default: {
                    // Skips any unrecognized field; returns early only on an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static MeleeResultRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // A fresh instance is filled, so no state from an earlier parse carries over.
        return MessageNano.mergeFrom(new MeleeResultRsp(), data);
    }

    public static MeleeResultRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MeleeResultRsp().mergeFrom(input);
    }
}

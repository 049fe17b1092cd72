/*
 * Same single-field layout as MeleeResultRsp: one optional MeleeScore at field 1 (tag 10), encoded
 * only when non-null and decoded into a lazily created object. The size pass and the write pass
 * share the null test so the cached size stays consistent with the output.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MeleeScorePush extends MessageNano {
    private static volatile MeleeScorePush[] _emptyArray;
    public MeleeScore meleeScore;

    public static MeleeScorePush[] emptyArray() {
        // Double-checked locking: the volatile field plus the library-wide lazy-init lock ensure
        // all threads see one fully created instance.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MeleeScorePush[0];
                }
            }
        }
        return _emptyArray;
    }

    public MeleeScorePush() {
        clear();
    }

    public MeleeScorePush clear() {
        this.meleeScore = null;
        // Resetting cachedSize after clearing keeps a size from an earlier encode from being
        // reused for the now-empty message.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.meleeScore != null) {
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
    public MeleeScorePush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Created only on first sight of tag 10; later occurrences merge into the same
                    // object.
                    if (this.meleeScore == null) {
                        this.meleeScore = new MeleeScore();
                    }
                    input.readMessage(this.meleeScore);
                    break;
                }
                default: {
                    // An end-group tag returns the message as read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static MeleeScorePush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MeleeScorePush(), data);
    }

    public static MeleeScorePush parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads until the stream ends or an end-group tag; the byte-array overload handles a whole
        // buffer.
        return new MeleeScorePush().mergeFrom(input);
    }
}

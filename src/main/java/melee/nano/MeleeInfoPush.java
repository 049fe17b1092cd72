/*
 * Holds a protobuf-nano message with two optional nested messages, a MeleeBasicInfo at field 1 and
 * a WaitingInfo at field 2, and converts it to and from wire bytes. writeTo and
 * computeSerializedSize test the same null conditions, so the size the library caches in
 * cachedSize matches the bytes actually written. mergeFrom reads tags until the input ends and
 * fills or merges into the nested objects; clear resets both to null, which means absent on the
 * wire.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MeleeInfoPush extends MessageNano {
    /**
     * Zero-length array created on the first emptyArray call and shared by every caller after
     * that.
     */
    private static volatile MeleeInfoPush[] _emptyArray;
    public MeleeBasicInfo meleeBasicInfo;
    public WaitingInfo waitingInfo;

    public static MeleeInfoPush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MeleeInfoPush[0];
                }
            }
        }
        return _emptyArray;
    }

    public MeleeInfoPush() {
        clear();
    }

    public MeleeInfoPush clear() {
        this.meleeBasicInfo = null;
        this.waitingInfo = null;
        // -1 marks the cached serialized size as stale, so the next size query recomputes it
        // instead of reusing a value from before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.meleeBasicInfo != null) {
            // Each present sub-message goes out as tag, length prefix, then its bytes; a null
            // field is omitted entirely.
            output.writeMessage(1, this.meleeBasicInfo);
        }
        if (this.waitingInfo != null) {
            output.writeMessage(2, this.waitingInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.meleeBasicInfo != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.meleeBasicInfo);
        }
        if (this.waitingInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.waitingInfo);
        }
        return size;
    }

    @Override
    public MeleeInfoPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10. An
                // existing object is reused, so a repeated occurrence merges into it rather than
                // replacing it.
                case 10: {
                    if (this.meleeBasicInfo == null) {
                        this.meleeBasicInfo = new MeleeBasicInfo();
                    }
                    input.readMessage(this.meleeBasicInfo);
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
                    // Unrecognized tags are skipped and their data discarded; a false result means
                    // an end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static MeleeInfoPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException when the bytes are malformed or truncated.
        return MessageNano.mergeFrom(new MeleeInfoPush(), data);
    }

    public static MeleeInfoPush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MeleeInfoPush().mergeFrom(input);
    }
}

/*
 * Request to leave a melee game, with a room id as protobuf field 1 encoded as an unsigned varint.
 * computeSerializedSize must count exactly what writeTo writes. mergeFrom reads into the existing
 * object, so fields missing from the input keep their values; parseFrom avoids that by starting
 * from a new instance.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ExitGamePlayMeleeReq extends MessageNano {
    /**
     * Lazily created empty array shared by all callers; the second null check inside the lock
     * keeps it to one instance.
     */
    private static volatile ExitGamePlayMeleeReq[] _emptyArray;
    public int roomId;

    public static ExitGamePlayMeleeReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExitGamePlayMeleeReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExitGamePlayMeleeReq() {
        this.clear();
    }

    public ExitGamePlayMeleeReq clear() {
        this.roomId = 0;
        // Resets the cached size so a stale length is not reused after a change.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // No zero check, so the field is present even for roomId 0, encoded as 0x08 0x00.
        output.writeUInt32(1, this.roomId);
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        return size;
    }

    public ExitGamePlayMeleeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            // 0 ends the input; 8 is field 1 as a varint; anything else is skipped.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // A later occurrence of field 1 replaces an earlier one.
                    this.roomId = input.readUInt32();
                    break;
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }

                    return this;
            }
        }
    }

    public static ExitGamePlayMeleeReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExitGamePlayMeleeReq(), data);
    }

    public static ExitGamePlayMeleeReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new ExitGamePlayMeleeReq()).mergeFrom(input);
    }
}

/*
 * Request to clear a melee game, carrying only a room id as protobuf field 1 in unsigned varint
 * form. writeTo must emit exactly the bytes that computeSerializedSize counts, so the two change
 * together. mergeFrom fills an existing object, while parseFrom starts from a fresh one.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// 清理对局
public final class CleanGamePlayMeleeReq extends MessageNano {
    /**
     * Shared zero-length array, created once under the library lock; volatile so the
     * double-checked null test sees a fully set reference.
     */
    private static volatile CleanGamePlayMeleeReq[] _emptyArray;
    public int roomId;

    public static CleanGamePlayMeleeReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CleanGamePlayMeleeReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CleanGamePlayMeleeReq() {
        this.clear();
    }

    public CleanGamePlayMeleeReq clear() {
        this.roomId = 0;
        // -1 marks the cached size as stale so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Written even when roomId is 0; roomId 5 gives bytes 0x08 0x05.
        output.writeUInt32(1, this.roomId);
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // One tag byte plus the varint length, e.g. roomId 300 counts 1 + 2 = 3 bytes.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        return size;
    }

    public CleanGamePlayMeleeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag yields 0 at the end of the input, which ends parsing.
                case 0:
                    return this;
                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0); a repeated field 1 overwrites,
                // so the last value wins.
                case 8:
                    this.roomId = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped and dropped; false, as for an end-group tag,
                    // stops parsing.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }

                    return this;
            }
        }
    }

    public static CleanGamePlayMeleeReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CleanGamePlayMeleeReq(), data);
    }

    public static CleanGamePlayMeleeReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new CleanGamePlayMeleeReq()).mergeFrom(input);
    }
}

/*
 * Carries one unsigned 32-bit room ID as protobuf field 1 and converts it to and from nano wire
 * bytes. writeTo and computeSerializedSize must agree on the byte count. mergeFrom overwrites the
 * field on each tag-8 entry, so when the field repeats, the last value wins.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * <pre>
 * Req body
 * </pre>
 */
public final class CleanGamePlayFreePlayReq extends
        MessageNano {

    private static volatile CleanGamePlayFreePlayReq[] _emptyArray;

    /**
     * Builds one shared zero-length array lazily, using double-checked locking on the library-wide
     * lock.
     */
    public static CleanGamePlayFreePlayReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CleanGamePlayFreePlayReq[0];
                }
            }
        }
        return _emptyArray;
    }

    //待清除的房间ID
    public int roomId;

    public CleanGamePlayFreePlayReq() {
        clear();
    }

    public CleanGamePlayFreePlayReq clear() {
        roomId = 0;
        // A value of -1 marks the cached serialized size as not yet computed, so it is recomputed
        // after a reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // The ID is always written, even when it is 0: one tag byte plus a varint, so 300 takes 1
        // + 2 = 3 bytes.
        output.writeUInt32(1, this.roomId);
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano
                .computeUInt32Size(1, this.roomId);
        return size;
    }

    @Override
    public CleanGamePlayFreePlayReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Tags other than 8 are skipped. A false return, which comes from an end-group
                    // tag, stops parsing and returns what has been read so far.
                    if (!WireFormatNano.parseUnknownField(input,
                            tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
            }
        }
    }


    public static CleanGamePlayFreePlayReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Parses a complete byte array into a fresh instance; malformed data raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new CleanGamePlayFreePlayReq(), data);
    }

    public static CleanGamePlayFreePlayReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new CleanGamePlayFreePlayReq().mergeFrom(input);
    }
}

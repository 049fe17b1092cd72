/*
 * Holds a repeated list of unsigned 32-bit room IDs as protobuf field 1 and converts it to and
 * from the nano wire format. writeTo sends each ID as its own tagged varint. mergeFrom accepts
 * both that unpacked form and the packed length-delimited form, and appends incoming IDs after any
 * already held. computeSerializedSize must count exactly the bytes writeTo emits.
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
public final class BatchGetFreePlayInfoReq extends
        MessageNano {

    private static volatile BatchGetFreePlayInfoReq[] _emptyArray;

    /**
     * Uses double-checked locking on the library-wide lock; the volatile field lets other threads
     * see the array once it is built, and every caller gets the same zero-length instance.
     */
    public static BatchGetFreePlayInfoReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchGetFreePlayInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    // 房间ID list
    public int[] roomId;

    public BatchGetFreePlayInfoReq() {
        clear();
    }

    public BatchGetFreePlayInfoReq clear() {
        roomId = WireFormatNano.EMPTY_INT_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // There is no packed length prefix, and zero-valued IDs are written too.
        if (this.roomId != null && this.roomId.length > 0) {
            for (int i = 0; i < this.roomId.length; i++) {
                output.writeUInt32(1, this.roomId[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != null && this.roomId.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.roomId.length; i++) {
                dataSize += CodedOutputByteBufferNano
                        .computeUInt32SizeNoTag(this.roomId[i]);
            }
            size += dataSize;
            // Field 1 with varint wire type has tag 8, which fits in one byte, so each element
            // adds one tag byte; for example, IDs {5, 300} take 1 + 2 data bytes plus 2 tag bytes,
            // 5 in all.
            size += 1 * this.roomId.length;
        }
        return size;
    }

    @Override
    public BatchGetFreePlayInfoReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag of 0 means the input ended. Tag 8 is field 1 as a single varint and tag 10 is
            // field 1 packed, so both encodings fill the same array.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input,
                            tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // Counts the consecutive tag-8 entries ahead and grows the array to hold them
                    // after the existing IDs; with 2 IDs held and 3 incoming, it grows to 5.
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 8);
                    int i = this.roomId == null ? 0
                            : this.roomId.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.roomId, 0, newArray, 0, i);
                    }
                    // Reads each value and then the next repeated tag. The last value is read
                    // without taking a tag, so readTag at the top of the loop gets the following
                    // one.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    this.roomId = newArray;
                    break;
                }
                case 10: {
                    // The packed payload is bounded with pushLimit, scanned once to count its
                    // varints, rewound, and then read into the grown array; popLimit restores the
                    // outer bound.
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = this.roomId == null ? 0
                            : this.roomId.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.roomId, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    this.roomId = newArray;
                    input.popLimit(limit);
                    break;
                }
            }
        }
    }


    public static BatchGetFreePlayInfoReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchGetFreePlayInfoReq(),
                data);
    }

    public static BatchGetFreePlayInfoReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new BatchGetFreePlayInfoReq().mergeFrom(input);
    }
}

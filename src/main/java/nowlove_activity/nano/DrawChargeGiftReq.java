/*
 * Holds a list of 64-bit gift ids as a protobuf nano message and converts it to and from the wire
 * format as field 1. writeTo and computeSerializedSize walk the same array and must stay in step,
 * since the library sizes the output buffer from one and fills it with the other. mergeFrom
 * accepts the ids either as separate varint entries or as one packed block, and appends them to
 * whatever the array already holds. The constructor calls clear, so a new message starts with an
 * empty array and no cached size.
 */
package nowlove_activity.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DrawChargeGiftReq extends MessageNano {
    /**
     * Shared zero-length array, created on first use under the library's lazy-init lock; volatile
     * so the double check in emptyArray sees a fully published array.
     */
    private static volatile DrawChargeGiftReq[] _emptyArray;
    /**
     * Ids are uint64 on the wire but kept in a signed long, so values above Long.MAX_VALUE read
     * back as negative numbers.
     */
    public long[] giftIds;

    public static DrawChargeGiftReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DrawChargeGiftReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public DrawChargeGiftReq() {
        clear();
    }

    public DrawChargeGiftReq clear() {
        this.giftIds = WireFormatNano.EMPTY_LONG_ARRAY;
        // -1 marks the serialized size as not yet computed, so the next size request recomputes it
        // instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each id is written as its own tag-8 entry (field 1, varint), not packed; an empty array
        // writes nothing.
        if (this.giftIds != null && this.giftIds.length > 0) {
            for (int i = 0; i < this.giftIds.length; i++) {
                output.writeUInt64(1, this.giftIds[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.giftIds != null && this.giftIds.length > 0) {
            for (int i = 0; i < this.giftIds.length; i++) {
                // Each entry costs one tag byte plus its varint length, e.g. ids 5 and 300 give 2
                // + 3 = 5 bytes.
                size += CodedOutputByteBufferNano.computeUInt64Size(1, this.giftIds[i]);
            }
        }
        return size;
    }

    @Override
    public DrawChargeGiftReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads tags until 0, the end of input; a tag is the field number times 8 plus the wire
        // type.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // The tag 8 already read belongs to the first value; this counts how many
                    // consecutive tag-8 entries follow, that one included, without consuming them.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = this.giftIds == null ? 0 : this.giftIds.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.giftIds, 0, newArray, 0, i);
                    }
                    // Reads all but the last value, each followed by the next tag-8 it was counted
                    // with; the last value is read alone so the next loop pass reads a fresh tag.
                    // Example: 2 existing ids and 3 incoming entries give a 5-slot array, slots 2
                    // and 3 filled here, slot 4 below.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt64();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt64();
                    this.giftIds = newArray;
                    break;
                }
                case 10: {
                    // Tag 10 is field 1 packed: a byte length, then back-to-back varints; the
                    // pushed limit keeps both passes inside that block.
                    int limit = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int arrayLength = 0;
                    // First pass only counts varints, e.g. a 4-byte block holding 1, 300 and 2
                    // counts 3; the rewind lets the second pass read the same bytes again.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = this.giftIds == null ? 0 : this.giftIds.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.giftIds, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt64();
                    }
                    this.giftIds = newArray;
                    // Restores the outer limit saved by pushLimit so parsing continues after the
                    // packed block.
                    input.popLimit(limit);
                    break;
                }
                default: {
                    // Other tags are skipped; if the skip helper returns false the parse ends and
                    // returns the message as filled so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses a complete byte array into a fresh message; malformed input throws
     * InvalidProtocolBufferNanoException.
     */
    public static DrawChargeGiftReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DrawChargeGiftReq(), data);
    }

    public static DrawChargeGiftReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DrawChargeGiftReq().mergeFrom(input);
    }
}

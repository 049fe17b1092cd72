/*
 * Protobuf nano request that carries a list of room ids as repeated uint32 field 1. writeTo and
 * computeSerializedSize walk the same array under the same check and must stay in step, because
 * the computed size frames the bytes that writeTo produces. mergeFrom accepts both the unpacked
 * form (tag 8), which writeTo emits, and the packed form (tag 10), and it appends to any ids
 * already held.
 */
package com.tencent.protobuf.commonStage.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BatchGetStageInfoReq extends MessageNano {
    /**
     * One shared zero-length array, created lazily on the first call to emptyArray.
     */
    private static volatile BatchGetStageInfoReq[] _emptyArray;
    public int[] roomIds;

    /**
     * Double-checked locking on the library's lazy-init lock; the volatile field makes the created
     * array visible to other threads, and every caller gets the same instance.
     */
    public static BatchGetStageInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchGetStageInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public BatchGetStageInfoReq() {
        clear();
    }

    /**
     * Resets roomIds to the shared empty int array and sets cachedSize to -1 so the next size
     * query recomputes it; returns this so calls can be chained.
     */
    public BatchGetStageInfoReq clear() {
        this.roomIds = WireFormatNano.EMPTY_INT_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each id is written as its own tag-8 varint, zero ids included; a null or empty array
        // writes nothing.
        if (this.roomIds != null && this.roomIds.length > 0) {
            for (int i = 0; i < this.roomIds.length; i++) {
                output.writeUInt32(1, this.roomIds[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomIds != null && this.roomIds.length > 0) {
            for (int i = 0; i < this.roomIds.length; i++) {
                // Each id costs one tag byte plus its varint length; e.g. ids {5, 300} give 2 + 3
                // = 5 bytes, since 5 needs one varint byte and 300 needs two.
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomIds[i]);
            }
        }
        return size;
    }

    @Override
    public BatchGetStageInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // readTag returns 0 at the end of input, which ends the parse.
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Counts the run of consecutive tag-8 entries starting here and rewinds so the
                    // first value is read next; e.g. with 2 ids held and a run of 3, the new array
                    // has 5 slots and the old 2 are copied in first.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = this.roomIds == null ? 0 : this.roomIds.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.roomIds, 0, newArray, 0, i);
                    }
                    // Every value but the last is followed by a readTag that steps over the next
                    // entry's repeated tag; the last value is read alone so the outer loop's
                    // readTag sees whatever field follows.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    this.roomIds = newArray;
                    break;
                }
                case 10: {
                    // Packed form: pushLimit bounds reading to the payload length, so the counting
                    // loop stops at the end of the payload.
                    int limit = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int arrayLength = 0;
                    // Counts by decoding each varint once, then rewinds and decodes again into an
                    // array of the right size; e.g. a 3-byte payload holding 1, 2 and 3 counts 3
                    // ids.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = this.roomIds == null ? 0 : this.roomIds.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.roomIds, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    this.roomIds = newArray;
                    // popLimit restores the enclosing limit so parsing continues after the packed
                    // payload.
                    input.popLimit(limit);
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false return stops parsing and returns the
                    // fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are malformed.
     */
    public static BatchGetStageInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchGetStageInfoReq(), data);
    }

    public static BatchGetStageInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BatchGetStageInfoReq().mergeFrom(input);
    }
}

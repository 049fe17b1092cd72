/*
 * Holds a list of unsigned 32-bit list ids as a protobuf nano message. writeTo always emits one
 * field-1 varint per element, zeros included. mergeFrom accepts both that unpacked form (tag 8)
 * and the packed form (tag 10, one length-prefixed run of varints), and appends each run to the
 * ids already held.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class WaitingListIds extends MessageNano {
    private static volatile WaitingListIds[] _emptyArray;
    public int[] listIds;

    public static WaitingListIds[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new WaitingListIds[0];
                }
            }
        }
        return _emptyArray;
    }

    public WaitingListIds() {
        clear();
    }

    public WaitingListIds clear() {
        // The library's shared zero-length int array. mergeFrom replaces the reference instead of
        // writing into it.
        this.listIds = WireFormatNano.EMPTY_INT_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.listIds != null && this.listIds.length > 0) {
            for (int i = 0; i < this.listIds.length; i++) {
                // Every element is written, zeros included, so the element count survives a round
                // trip, unlike the scalar fields elsewhere, which skip zero.
                output.writeUInt32(1, this.listIds[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.listIds != null && this.listIds.length > 0) {
            for (int i = 0; i < this.listIds.length; i++) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.listIds[i]);
            }
        }
        return size;
    }

    @Override
    public WaitingListIds mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Counts the consecutive tag-8 entries from here and rewinds. For example,
                    // with 1 id held and 2 entries in a row, the array grows to 3.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = this.listIds == null ? 0 : this.listIds.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.listIds, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        // Consumes the repeated tag 8 between values. After the last value, the
                        // next tag is left for the outer loop.
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    this.listIds = newArray;
                    break;
                }
                case 10: {
                    // Packed form: reads the run's byte length and limits reading to it. The
                    // previous limit is returned so that popLimit can restore it.
                    int limit = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int arrayLength = 0;
                    // The byte length does not give the count, because varints vary in size. This
                    // first pass decodes each value just to count them: a length of 4 holding 1, 2
                    // and 300 is 1+1+2 bytes, so the count is 3. A length of 0 gives a count of 0
                    // and leaves the ids unchanged.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    // Returns to the run's start so the values can be read a second time into the
                    // array, now that its size is known.
                    input.rewindToPosition(startPos);
                    int i = this.listIds == null ? 0 : this.listIds.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.listIds, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    this.listIds = newArray;
                    // Restores the outer limit. This must happen after the whole run has been
                    // read, or the following fields would be read under the run's limit.
                    input.popLimit(limit);
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static WaitingListIds parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new WaitingListIds(), data);
    }

    public static WaitingListIds parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new WaitingListIds().mergeFrom(input);
    }
}

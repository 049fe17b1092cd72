/*
 * Carries a signed 32-bit result code in field 1 and a repeated string list in field 2 as a
 * protobuf nano response. Each non-null string is written as its own tag-18 entry. Parsing counts
 * each run of consecutive tag-18 entries and appends that run to the existing array. clear()
 * resets the list to the library's shared zero-length string array, so a fresh response has no
 * entries rather than a null array.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetAnchorInfoRsp extends MessageNano {
    private static volatile GetAnchorInfoRsp[] _emptyArray;
    public int result;
    public String[] rtmpUrl;

    public static GetAnchorInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetAnchorInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetAnchorInfoRsp() {
        clear();
    }

    public GetAnchorInfoRsp clear() {
        this.result = 0;
        // A shared zero-length array instead of null lets callers read rtmpUrl.length without a
        // null check.
        this.rtmpUrl = WireFormatNano.EMPTY_STRING_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            // Per protobuf int32 rules, a negative result is written as a ten-byte varint.
            output.writeInt32(1, this.result);
        }
        // Null elements are skipped, so {"a", null, "b"} writes two entries and parses back as an
        // array of length 2.
        if (this.rtmpUrl != null && this.rtmpUrl.length > 0) {
            for (int i = 0; i < this.rtmpUrl.length; i++) {
                String element = this.rtmpUrl[i];
                if (element != null) {
                    output.writeString(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        }
        // Mirrors writeTo's null skipping entry for entry, so the size matches the bytes written.
        if (this.rtmpUrl != null && this.rtmpUrl.length > 0) {
            for (int i = 0; i < this.rtmpUrl.length; i++) {
                String element = this.rtmpUrl[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public GetAnchorInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.result = input.readInt32();
                    break;
                }
                case 18: {
                    // Looks ahead to count this entry plus the tag-18 entries directly after it,
                    // then rewinds so they can be read below.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    // Existing strings are kept and new ones appended: with 2 present and a run of
                    // 3 entries, newArray has 5 slots and reads fill slots 2, 3 and 4.
                    int i = this.rtmpUrl == null ? 0 : this.rtmpUrl.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.rtmpUrl, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by readTag, which consumes the next
                    // entry's tag; the lookahead count guarantees that tag is 18.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    // The last element is read without taking the following tag, so the outer loop
                    // reads and dispatches it.
                    newArray[i] = input.readString();
                    this.rtmpUrl = newArray;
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

    public static GetAnchorInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes.
        return MessageNano.mergeFrom(new GetAnchorInfoRsp(), data);
    }

    public static GetAnchorInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetAnchorInfoRsp().mergeFrom(input);
    }
}

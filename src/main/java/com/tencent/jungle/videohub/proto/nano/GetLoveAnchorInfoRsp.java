/*
 * Holds a list of LoveAnchorInfo entries as repeated field 1 and converts it to and from the
 * protobuf nano wire format. writeTo() and computeSerializedSize() iterate the list identically
 * and skip the same nulls, which keeps the computed length equal to the output. mergeFrom()
 * appends each decoded entry after the existing ones instead of replacing the list.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetLoveAnchorInfoRsp extends MessageNano {
    /**
     * Lazily created shared zero-length array. It is volatile and built under the library lock, so
     * concurrent first calls all end up with one fully initialised instance.
     */
    private static volatile GetLoveAnchorInfoRsp[] _emptyArray;
    public LoveAnchorInfo[] infoList;

    public static GetLoveAnchorInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetLoveAnchorInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetLoveAnchorInfoRsp() {
        clear();
    }

    public GetLoveAnchorInfoRsp clear() {
        // The shared empty array keeps infoList non-null after a reset. The -1 invalidates any
        // cached size.
        this.infoList = LoveAnchorInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.infoList != null && this.infoList.length > 0) {
            for (int i = 0; i < this.infoList.length; i++) {
                LoveAnchorInfo element = this.infoList[i];
                // A null slot is silently dropped from the output, and computeSerializedSize drops
                // it too; both checks must stay in step or the size prefix will be wrong.
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.infoList != null && this.infoList.length > 0) {
            for (int i = 0; i < this.infoList.length; i++) {
                LoveAnchorInfo element = this.infoList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public GetLoveAnchorInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Tag 10 is field 1 as an embedded message. The library looks ahead to count
                    // the run of tag-10 entries and rewinds, so the array is sized once. Each
                    // entry except the last is followed by readTag to move to the next one. For
                    // example, with 0 held and a run of 2, index 0 is read and followed by
                    // readTag, then index 1 is read and the outer loop reads the following tag.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.infoList == null ? 0 : this.infoList.length;
                    LoveAnchorInfo[] newArray = new LoveAnchorInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.infoList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new LoveAnchorInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new LoveAnchorInfo();
                    input.readMessage(newArray[i]);
                    this.infoList = newArray;
                    break;
                }
                default: {
                    // Other tags are skipped, not kept. parseUnknownField returns false only on an
                    // end-group tag, which stops the loop.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetLoveAnchorInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException for malformed or truncated input.
        return MessageNano.mergeFrom(new GetLoveAnchorInfoRsp(), data);
    }

    public static GetLoveAnchorInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetLoveAnchorInfoRsp().mergeFrom(input);
    }
}

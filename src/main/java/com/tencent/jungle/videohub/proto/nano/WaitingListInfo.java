/*
 * Wraps a list of CommonListInfo entries as a protobuf nano message with a single repeated field,
 * number 1. The list starts as CommonListInfo's shared empty array. writeTo and
 * computeSerializedSize emit each non-null element as its own length-prefixed message. mergeFrom
 * gathers each run of consecutive field-1 entries into one newly allocated array that keeps the
 * entries already held, so repeated merges append to the list.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 排麦列表集合 */
public final class WaitingListInfo extends MessageNano {
    private static volatile WaitingListInfo[] _emptyArray;
    public CommonListInfo[] waitingLists;

    public static WaitingListInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new WaitingListInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public WaitingListInfo() {
        clear();
    }

    public WaitingListInfo clear() {
        // A zero-length array shared across instances, so clearing allocates nothing and the field
        // is never null after construction.
        this.waitingLists = CommonListInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A null array and null slots are skipped alike, so nulls are dropped on a round trip.
        if (this.waitingLists != null && this.waitingLists.length > 0) {
            for (int i = 0; i < this.waitingLists.length; i++) {
                CommonListInfo element = this.waitingLists[i];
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
        if (this.waitingLists != null && this.waitingLists.length > 0) {
            for (int i = 0; i < this.waitingLists.length; i++) {
                CommonListInfo element = this.waitingLists[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public WaitingListInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // 10 is field 1 with wire type 2 (an embedded message). The helper counts how
                    // many such entries follow in a row, this one included, then rewinds. For
                    // example, 0 held plus 4 in a row gives an array of 4.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.waitingLists == null ? 0 : this.waitingLists.length;
                    CommonListInfo[] newArray = new CommonListInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.waitingLists, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by readTag to consume the next
                    // entry's tag. The last element's following tag stays for the outer loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new CommonListInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new CommonListInfo();
                    // The last element of the run is read without consuming a trailing tag.
                    input.readMessage(newArray[i]);
                    this.waitingLists = newArray;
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

    public static WaitingListInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new WaitingListInfo(), data);
    }

    public static WaitingListInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new WaitingListInfo().mergeFrom(input);
    }
}

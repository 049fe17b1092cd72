/*
 * Carries a list of DrawGuessPicInfo messages as repeated field 1 and converts it to and from the
 * protobuf wire format. writeTo emits each non-null element as a separate length-prefixed entry,
 * and computeSerializedSize adds up the same entries. mergeFrom grows the array one run at a time
 * and appends to whatever the instance already holds.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetDrawGuessPicRsp extends MessageNano {
    private static volatile GetDrawGuessPicRsp[] _emptyArray;
    /**
     * Set to the shared empty array by clear, so it is non-null after construction. Null slots are
     * skipped when writing and sizing.
     */
    public DrawGuessPicInfo[] infoList;

    public static GetDrawGuessPicRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetDrawGuessPicRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetDrawGuessPicRsp() {
        clear();
    }

    public GetDrawGuessPicRsp clear() {
        this.infoList = DrawGuessPicInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each non-null element becomes its own field-1 entry, a tag followed by a length-prefixed
        // message. An empty list writes nothing.
        if (this.infoList != null && this.infoList.length > 0) {
            for (int i = 0; i < this.infoList.length; i++) {
                DrawGuessPicInfo element = this.infoList[i];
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
                DrawGuessPicInfo element = this.infoList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public GetDrawGuessPicRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Counts how many consecutive field-1 entries begin here, including the
                    // current one, then rewinds the input, so the array is resized once for the
                    // whole run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // New entries are appended after any already held, so merging twice keeps both
                    // lists. Example: 2 held plus a run of 3 gives an array of 5, with slots 0 and
                    // 1 copied over.
                    int i = this.infoList == null ? 0 : this.infoList.length;
                    DrawGuessPicInfo[] newArray = new DrawGuessPicInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.infoList, 0, newArray, 0, i);
                    }
                    // In that example, slots 2 and 3 each read a message and then consume the next
                    // tag, which is known to start the following run entry. Slot 4 is read without
                    // consuming a tag, so the outer loop reads the next field's tag itself.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new DrawGuessPicInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new DrawGuessPicInfo();
                    input.readMessage(newArray[i]);
                    this.infoList = newArray;
                    break;
                }
                default: {
                    // Unknown fields are skipped. A false result ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetDrawGuessPicRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetDrawGuessPicRsp(), data);
    }

    public static GetDrawGuessPicRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetDrawGuessPicRsp().mergeFrom(input);
    }
}

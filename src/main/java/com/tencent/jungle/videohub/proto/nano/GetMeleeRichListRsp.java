/*
 * Holds a list of UserMeleeRankItem entries as repeated field 1 and converts it to and from the
 * protobuf nano wire format. computeSerializedSize() and writeTo() share one traversal rule,
 * skipping null entries in both, so the size they agree on matches the bytes produced. mergeFrom()
 * adds decoded entries to the end of the current list, and parseFrom starts from a cleared
 * instance so only the input's entries appear.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetMeleeRichListRsp extends MessageNano {
    /**
     * Cached zero-length array shared by all callers of emptyArray(). It is volatile so the
     * unsynchronised first check sees a complete object.
     */
    private static volatile GetMeleeRichListRsp[] _emptyArray;
    public UserMeleeRankItem[] userItemList;

    public static GetMeleeRichListRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetMeleeRichListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetMeleeRichListRsp() {
        clear();
    }

    public GetMeleeRichListRsp clear() {
        // Resetting to the shared empty array rather than null means length can be read straight
        // away. cachedSize -1 forces a fresh size computation.
        this.userItemList = UserMeleeRankItem.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.userItemList != null && this.userItemList.length > 0) {
            for (int i = 0; i < this.userItemList.length; i++) {
                UserMeleeRankItem element = this.userItemList[i];
                // Null slots are left out here and in computeSerializedSize; changing only one of
                // the two would make the declared size disagree with the output.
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
        if (this.userItemList != null && this.userItemList.length > 0) {
            for (int i = 0; i < this.userItemList.length; i++) {
                UserMeleeRankItem element = this.userItemList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public GetMeleeRichListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Tag 10 is field 1, length-delimited. The library counts consecutive tag-10
                    // entries and rewinds, giving the combined array size in one step. For
                    // example, 3 existing items and a run of 1 give a length of 4; the loop body
                    // does not run, and index 3 is read directly without a trailing readTag, so
                    // the next tag is left for the outer loop.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.userItemList == null ? 0 : this.userItemList.length;
                    UserMeleeRankItem[] newArray = new UserMeleeRankItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.userItemList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserMeleeRankItem();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new UserMeleeRankItem();
                    input.readMessage(newArray[i]);
                    this.userItemList = newArray;
                    break;
                }
                default: {
                    // Anything else is skipped and not kept. The loop ends when parseUnknownField
                    // reports an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetMeleeRichListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException when the byte array is malformed or cut short.
        return MessageNano.mergeFrom(new GetMeleeRichListRsp(), data);
    }

    public static GetMeleeRichListRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetMeleeRichListRsp().mergeFrom(input);
    }
}

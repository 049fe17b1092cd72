/*
 * Protobuf nano message holding a repeated list of UserMeleeRankItem submessages in field 1.
 * writeTo and computeSerializedSize walk the same array and both skip null slots, which keeps the
 * computed size equal to the bytes actually written. mergeFrom appends each parsed item to the
 * existing array, creating a fresh item per entry, and skips all other fields.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetBlueScoreListRsp extends MessageNano {
    private static volatile GetBlueScoreListRsp[] _emptyArray;
    /**
     * May hold null slots; these are left out of both the encoding and the size.
     */
    public UserMeleeRankItem[] userItemList;

    public static GetBlueScoreListRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBlueScoreListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBlueScoreListRsp() {
        clear();
    }

    public GetBlueScoreListRsp clear() {
        this.userItemList = UserMeleeRankItem.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.userItemList != null && this.userItemList.length > 0) {
            for (int i = 0; i < this.userItemList.length; i++) {
                UserMeleeRankItem element = this.userItemList[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.userItemList != null && this.userItemList.length > 0) {
            for (int i = 0; i < this.userItemList.length; i++) {
                UserMeleeRankItem element = this.userItemList[i];
                if (element != null) {
                    // computeMessageSize counts the tag byte, the length prefix and the item's own
                    // serialized size.
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    public GetBlueScoreListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with length-delimited wire type, one item per entry.
            if (tag == 10) {
                // Counts the run of consecutive tag-10 entries so the array grows once. Example: 2
                // existing items plus a run of 3 give length 5, and the new items fill indexes 2
                // to 4.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                int i = this.userItemList == null ? 0 : this.userItemList.length;
                UserMeleeRankItem[] newArray = new UserMeleeRankItem[(arrayLength + i)];
                if (i != 0) {
                    System.arraycopy(this.userItemList, 0, newArray, 0, i);
                }
                // Between items the next tag 10 is consumed; the last item leaves the following
                // tag for the outer loop to read.
                while (i < newArray.length - 1) {
                    newArray[i] = new UserMeleeRankItem();
                    // readMessage reads the length prefix, limits the input to it and merges the
                    // item's fields into the new instance.
                    input.readMessage(newArray[i]);
                    input.readTag();
                    i++;
                }
                newArray[i] = new UserMeleeRankItem();
                input.readMessage(newArray[i]);
                this.userItemList = newArray;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static GetBlueScoreListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBlueScoreListRsp(), data);
    }

    public static GetBlueScoreListRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBlueScoreListRsp().mergeFrom(input);
    }
}

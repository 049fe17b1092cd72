/*
 * Holds a list of UserMeleeRankItem messages as field 1 (tag 10, length-delimited) and moves it to
 * and from the nano wire format. writeTo and computeSerializedSize walk the array in the same
 * order and skip the same null slots, so the size they report matches the output. mergeFrom
 * appends every parsed run of items to the current array rather than replacing it, so calling
 * clear first is needed for a fresh parse into a reused object.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRedScoreListRsp extends MessageNano
{
    /**
     * Created lazily under the library's shared lock, with a double check. It is volatile so that
     * other threads see the finished array.
     */
    private static volatile GetRedScoreListRsp[] _emptyArray;
    public UserMeleeRankItem[] userItemList;
    
    public GetRedScoreListRsp() {
        this.clear();
    }
    
    public static GetRedScoreListRsp[] emptyArray() {
        if (GetRedScoreListRsp._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (GetRedScoreListRsp._emptyArray == null) {
                    GetRedScoreListRsp._emptyArray = new GetRedScoreListRsp[0];
                }
            }
        }
        return GetRedScoreListRsp._emptyArray;
    }
    
    public GetRedScoreListRsp clear() {
        this.userItemList = UserMeleeRankItem.emptyArray();
        // Setting -1 invalidates any cached serialized size after the reset.
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.userItemList != null && this.userItemList.length > 0) {
            for (int i = 0; i < this.userItemList.length; ++i) {
                final UserMeleeRankItem userMeleeRankItem = this.userItemList[i];
                if (userMeleeRankItem != null) {
                    // Null slots are skipped here and in computeSerializedSize alike, so they drop
                    // out of a write-then-parse round trip.
                    codedOutputByteBufferNano.writeMessage(1, userMeleeRankItem);
                }
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }
    
    @Override
    public int computeSerializedSize() {
        int computedSize = super.computeSerializedSize();
        if (this.userItemList != null && this.userItemList.length > 0) {
            for (int i = 0; i < this.userItemList.length; ++i) {
                final UserMeleeRankItem userMeleeRankItem = this.userItemList[i];
                if (userMeleeRankItem != null) {
                    // computeMessageSize covers the tag byte, the item's length prefix and the
                    // item's own serialized size.
                    computedSize += CodedOutputByteBufferNano.computeMessageSize(1, userMeleeRankItem);
                }
            }
        }
        return computedSize;
    }
    
    @Override
    public GetRedScoreListRsp mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            final int tag = codedInputByteBufferNano.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // Returns the length of the run of back-to-back tag-10 records, counting the
                    // current one, and leaves the position at the run's start. For example, with
                    // an empty list and 4 records in a row, the array gets 4 slots: the loop reads
                    // 3 items, each followed by its next tag, and the 4th is read after the loop.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 10);
                    int oldLength;
                    if (this.userItemList == null) {
                        oldLength = 0;
                    }
                    else {
                        oldLength = this.userItemList.length;
                    }
                    final UserMeleeRankItem[] userItemList = new UserMeleeRankItem[oldLength + arrayLength];
                    if (oldLength != 0) {
                        System.arraycopy(this.userItemList, 0, userItemList, 0, oldLength);
                    }
                    int index = oldLength;
                    while (index < -1 + userItemList.length) {
                        userItemList[index] = new UserMeleeRankItem();
                        codedInputByteBufferNano.readMessage(userItemList[index]);
                        // Consumes the tag that starts the next item. It is not called after the
                        // last item, so the outer loop's readTag sees the tag after the run.
                        codedInputByteBufferNano.readTag();
                        ++index;
                    }
                    userItemList[index] = new UserMeleeRankItem();
                    codedInputByteBufferNano.readMessage(userItemList[index]);
                    this.userItemList = userItemList;
                    continue;
                }
                default: {
                    // Unrecognized fields are skipped and not stored. A false return, which means
                    // an end-group tag, ends the parse.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    /**
     * Throws InvalidProtocolBufferNanoException when the bytes do not form a well-formed message.
     */
    public static GetRedScoreListRsp parseFrom(final byte[] array) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRedScoreListRsp(), array);
    }
    
    public static GetRedScoreListRsp parseFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetRedScoreListRsp().mergeFrom(codedInputByteBufferNano);
    }
}

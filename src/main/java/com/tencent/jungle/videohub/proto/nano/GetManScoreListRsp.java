/*
 * Holds a repeated list of UserScoreItem messages under field 1 and converts it to and from the
 * protobuf nano wire format. clear() resets the list to a shared empty array. writeTo and
 * computeSerializedSize walk the same array and skip null slots, so their byte counts agree.
 * mergeFrom appends parsed items to whatever list is already present, and the static parseFrom
 * helpers build a fresh instance and hand it to mergeFrom.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetManScoreListRsp
extends MessageNano {
    /**
     * Shared zero-length array, built once on the first emptyArray() call; volatile so an instance
     * published inside the lock is visible to threads that read it without locking.
     */
    private static volatile GetManScoreListRsp[] _emptyArray;
    public UserScoreItem[] userManItemList;

    public static GetManScoreListRsp[] emptyArray() {
        // Double-checked locking: the outer test skips the lock once the array exists, and the
        // inner test stops two threads that both saw null from each building one. The lock object
        // is InternalNano's shared LAZY_INIT_LOCK.
        if (GetManScoreListRsp._emptyArray == null) {
            Object object = InternalNano.LAZY_INIT_LOCK;
            synchronized (object) {
                if (GetManScoreListRsp._emptyArray == null) {
                    GetManScoreListRsp._emptyArray = new GetManScoreListRsp[0];
                }
            }
        }
        return GetManScoreListRsp._emptyArray;
    }

    public GetManScoreListRsp() {
        this.clear();
    }

    public GetManScoreListRsp clear() {
        this.userManItemList = UserScoreItem.emptyArray();
        // -1 marks the cached size as not yet computed, so the next size request recalculates it
        // after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.userManItemList != null && this.userManItemList.length > 0) {
            for (int i = 0; i < this.userManItemList.length; ++i) {
                UserScoreItem userScoreItem = this.userManItemList[i];
                // Null slots are skipped here and in computeSerializedSize alike, so the computed
                // size matches the bytes actually written.
                if (userScoreItem == null) continue;
                codedOutputByteBufferNano.writeMessage(1, userScoreItem);
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (this.userManItemList != null && this.userManItemList.length > 0) {
            for (int i = 0; i < this.userManItemList.length; ++i) {
                UserScoreItem userScoreItem = this.userManItemList[i];
                if (userScoreItem == null) continue;
                n += CodedOutputByteBufferNano.computeMessageSize(1, userScoreItem);
            }
        }
        return n;
    }

    @Override
    public GetManScoreListRsp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        int n;
        // readTag returns 0 at end of input, which ends the loop normally.
        while ((n = codedInputByteBufferNano.readTag()) != 0) {
            switch (n) {
                default: {
                    // Unknown tags are skipped; parseUnknownField returns false on an end-group
                    // tag, and that ends this message.
                    if (WireFormatNano.parseUnknownField(codedInputByteBufferNano, n)) continue;
                    return this;
                }
                // Tag 10 is field 1 with the length-delimited wire type; it leaves the switch to
                // reach the list parsing below, while every other tag stays in default.
                case 10: 
            }
            // Counts how many consecutive field 1 entries follow, starting with the current one,
            // without consuming them; e.g. three back-to-back items with 2 already held give a new
            // array of length 5.
            int n2 = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 10);
            int n3 = this.userManItemList == null ? 0 : this.userManItemList.length;
            UserScoreItem[] userScoreItemArray = new UserScoreItem[n3 + n2];
            if (n3 != 0) {
                // Existing items are copied first, so repeated merges append to the list rather
                // than replace it.
                System.arraycopy(this.userManItemList, 0, userScoreItemArray, 0, n3);
            }
            // Each item but the last is followed by readTag to consume the next field 1 tag; the
            // last is not, because the outer while reads the tag that comes after it.
            while (n3 < userScoreItemArray.length - 1) {
                userScoreItemArray[n3] = new UserScoreItem();
                codedInputByteBufferNano.readMessage(userScoreItemArray[n3]);
                codedInputByteBufferNano.readTag();
                ++n3;
            }
            userScoreItemArray[n3] = new UserScoreItem();
            codedInputByteBufferNano.readMessage(userScoreItemArray[n3]);
            this.userManItemList = userScoreItemArray;
        }
        return this;
    }

    public static GetManScoreListRsp parseFrom(byte[] byArray) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetManScoreListRsp(), byArray);
    }

    public static GetManScoreListRsp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetManScoreListRsp().mergeFrom(codedInputByteBufferNano);
    }
}

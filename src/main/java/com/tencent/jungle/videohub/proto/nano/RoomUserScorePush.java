/*
 * Carries a room id, a list type and two lists of UserScoreItem messages, one under field 3 and
 * one under field 4, as a protobuf nano message. writeTo and computeSerializedSize walk the fields
 * in the same order with the same skip rules, and mergeFrom reads them back, appending to either
 * list rather than replacing it. Both lists start as the shared empty array from
 * UserScoreItem.emptyArray(), so they are non-null after clear(); writeTo and the size method
 * still check for null before iterating.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RoomUserScorePush extends MessageNano {
    /**
     * Lazily created zero-length array returned by emptyArray().
     */
    private static volatile RoomUserScorePush[] _emptyArray;
    public int roomId;
    public int updateListType;
    /**
     * Field 3 entries; parsing keeps them apart from the field 4 list below.
     */
    public UserScoreItem[] userScoreUpdateItem;
    public UserScoreItem[] userScoreRemoveItem;

    public static RoomUserScorePush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomUserScorePush[0];
                }
            }
        }
        return _emptyArray;
    }

    public RoomUserScorePush() {
        clear();
    }

    /**
     * Resets both scalars to zero and both lists to the shared empty array; the -1 in cachedSize
     * forces a fresh size computation.
     */
    public RoomUserScorePush clear() {
        this.roomId = 0;
        this.updateListType = 0;
        this.userScoreUpdateItem = UserScoreItem.emptyArray();
        this.userScoreRemoveItem = UserScoreItem.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Scalars equal to zero are omitted; a receiver then reads them as zero again.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.updateListType != 0) {
            output.writeUInt32(2, this.updateListType);
        }
        // Writes one field 3 entry per non-null item, in array order, so a reader appending them
        // restores the same order.
        if (this.userScoreUpdateItem != null && this.userScoreUpdateItem.length > 0) {
            for (int i = 0; i < this.userScoreUpdateItem.length; i++) {
                UserScoreItem element = this.userScoreUpdateItem[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        // Field 4 entries follow all of field 3, matching the order in computeSerializedSize.
        if (this.userScoreRemoveItem != null && this.userScoreRemoveItem.length > 0) {
            for (int i = 0; i < this.userScoreRemoveItem.length; i++) {
                UserScoreItem element = this.userScoreRemoveItem[i];
                if (element != null) {
                    output.writeMessage(4, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Sums the same entries writeTo writes; a null array or null slot adds nothing.
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.updateListType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.updateListType);
        }
        if (this.userScoreUpdateItem != null && this.userScoreUpdateItem.length > 0) {
            for (int i = 0; i < this.userScoreUpdateItem.length; i++) {
                UserScoreItem element = this.userScoreUpdateItem[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.userScoreRemoveItem != null && this.userScoreRemoveItem.length > 0) {
            for (int i = 0; i < this.userScoreRemoveItem.length; i++) {
                UserScoreItem element = this.userScoreRemoveItem[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                }
            }
        }
        return size;
    }

    @Override
    public RoomUserScorePush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 8 is field 1 varint, 16 field 2 varint, 26 field 3 and 34 field 4
            // length-delimited; 0 marks the end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.updateListType = input.readUInt32();
                    break;
                }
                case 26: {
                    // Sizes the new array for the existing items plus the run of consecutive
                    // tag-26 entries ahead, then copies the old items to the front. For a single
                    // incoming item the loop body runs zero times and only the final read
                    // executes.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.userScoreUpdateItem == null ? 0 : this.userScoreUpdateItem.length;
                    UserScoreItem[] newArray = new UserScoreItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.userScoreUpdateItem, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserScoreItem();
                        input.readMessage(newArray[i]);
                        // Consumes the repeated tag that precedes the next item of the run.
                        input.readTag();
                    }
                    newArray[i] = new UserScoreItem();
                    input.readMessage(newArray[i]);
                    this.userScoreUpdateItem = newArray;
                    break;
                }
                case 34: {
                    // Same append scheme as field 3, applied to the remove list.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.userScoreRemoveItem == null ? 0 : this.userScoreRemoveItem.length;
                    UserScoreItem[] newArray = new UserScoreItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.userScoreRemoveItem, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserScoreItem();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new UserScoreItem();
                    input.readMessage(newArray[i]);
                    this.userScoreRemoveItem = newArray;
                    break;
                }
                default: {
                    // Skips fields this class does not know; returns early when the skip reports
                    // false.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds a new instance from a complete byte array.
     */
    public static RoomUserScorePush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomUserScorePush(), data);
    }

    public static RoomUserScorePush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RoomUserScorePush().mergeFrom(input);
    }
}

/*
 * A protobuf nano message whose one known field, number 1, repeats BadgeItem messages. writeTo and
 * computeSerializedSize walk the same items and skip the same nulls, so the computed size matches
 * the bytes written. mergeFrom reads tags until the end of input and appends each run of field-1
 * entries to the existing array. The parseFrom methods build a fresh instance and merge into it.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BadgeList extends MessageNano
{
    /**
     * Shared zero-length array created on first use under double-checked locking; volatile makes
     * the published reference visible to other threads.
     */
    private static volatile BadgeList[] _emptyArray;
    public BadgeItem[] items;

    public static BadgeList[] emptyArray()
    {
        if (_emptyArray == null)
        {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null)
                    _emptyArray = new BadgeList[0];
            }
        }
        return _emptyArray;
    }

    public BadgeList()
    {
        clear();
    }

    public BadgeList clear()
    {
        this.items = BadgeItem.emptyArray();
        // -1 marks the size as not yet computed, so the next size request recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
    {
        if ((this.items != null) && (this.items.length > 0))
            for (int i = 0; i < this.items.length; i++)
            {
                BadgeItem item = this.items[i];
                if (item != null)
                    output.writeMessage(1, item);
            }
        super.writeTo(output);
    }

    public int computeSerializedSize()
    {
        // Nulls must be skipped here exactly as in writeTo, or the computed size would disagree
        // with the bytes written.
        int size = super.computeSerializedSize();
        if ((this.items != null) && (this.items.length > 0))
            for (int i = 0; i < this.items.length; i++)
            {
                BadgeItem item = this.items[i];
                if (item != null)
                    size += CodedOutputByteBufferNano.computeMessageSize(1, item);
            }
        return size;
    }

    public BadgeList mergeFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        while (true)
        {
            int tag = input.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2 = 10.
                case 10:
                    // Counts the consecutive tag-10 entries starting here. For example, with 2
                    // existing items and 3 such entries, the new array has 5 slots and indexes 2
                    // and 3 are read in the loop. Index 4 is read below without consuming a tag,
                    // so the next loop pass handles whatever field follows.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int count;
                    if (this.items == null)
                        count = 0;
                    else
                        count = this.items.length;
                    BadgeItem[] newItems = new BadgeItem[count + arrayLength];
                    if (count != 0)
                        System.arraycopy(this.items, 0, newItems, 0, count);
                    // every element but the last is followed by the tag of the next one
                    for (; count < newItems.length - 1; count++)
                    {
                        newItems[count] = new BadgeItem();
                        input.readMessage(newItems[count]);
                        input.readTag();
                    }
                    newItems[count] = new BadgeItem();
                    input.readMessage(newItems[count]);
                    this.items = newItems;
                    break;
                default:
                    // Unknown fields are skipped; a false result ends parsing early.
                    if (!WireFormatNano.parseUnknownField(input, tag))
                        return this;
                    break;
            }
        }
    }

    public static BadgeList parseFrom(byte data[])
            throws InvalidProtocolBufferNanoException
    {
        return MessageNano.mergeFrom(new BadgeList(), data);
    }

    public static BadgeList parseFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        return new BadgeList().mergeFrom(input);
    }
}

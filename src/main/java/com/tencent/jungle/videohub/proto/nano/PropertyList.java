/*
 * Wraps a repeated list of PropertyItem messages under field 1 and serializes or parses it with
 * the protobuf nano runtime. The constructor calls clear(), which sets items to the shared empty
 * PropertyItem array rather than null. writeTo and computeSerializedSize walk the array the same
 * way and skip null entries, so the computed size covers exactly the bytes written. mergeFrom
 * appends parsed items to any already held instead of replacing them.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PropertyList extends MessageNano {
    private static volatile PropertyList[] _emptyArray;
    public PropertyItem[] items;

    public static PropertyList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PropertyList[0];
                }
            }
        }
        return _emptyArray;
    }

    public PropertyList() {
        clear();
    }

    public PropertyList clear() {
        this.items = PropertyItem.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        PropertyItem[] currentItems = this.items;
        // A null or empty array writes nothing for field 1; null elements are skipped rather than
        // written as empty messages.
        if (currentItems != null && currentItems.length > 0) {
            int i = 0;
            while (true) {
                PropertyItem[] loopItems = this.items;
                if (i >= loopItems.length) {
                    break;
                }
                PropertyItem element = loopItems[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        PropertyItem[] currentItems = this.items;
        if (currentItems != null && currentItems.length > 0) {
            int i = 0;
            while (true) {
                PropertyItem[] loopItems = this.items;
                if (i >= loopItems.length) {
                    break;
                }
                PropertyItem element = loopItems[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
                i++;
            }
        }
        return size;
    }

    public PropertyList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Any tag other than field 1 with the length-delimited wire type is skipped as
            // unknown, and an end-group tag ends parsing.
            if (tag != 10) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Counts how many field-1 entries follow back to back, so the array grows once per
                // run instead of once per item; the input is left positioned at the first entry.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                PropertyItem[] currentItems = this.items;
                int existingLength = currentItems == null ? 0 : currentItems.length;
                // Example: with 2 items already held and a run of 3 entries, the new array has 5
                // slots; the old items are copied to indexes 0 and 1, and parsing fills indexes 2
                // to 4.
                PropertyItem[] newArray = new PropertyItem[(existingLength + arrayLength)];
                if (existingLength != 0) {
                    System.arraycopy(this.items, 0, newArray, 0, existingLength);
                }
                int index = existingLength;
                // Every element but the last is followed by the next tag, which is consumed here.
                while (index < newArray.length - 1) {
                    newArray[index] = new PropertyItem();
                    input.readMessage(newArray[index]);
                    input.readTag();
                    index++;
                }
                // The last item of the run is read without consuming a following tag, so the outer
                // loop's readTag sees whatever comes next.
                newArray[index] = new PropertyItem();
                input.readMessage(newArray[index]);
                this.items = newArray;
            }
        }
    }

    public static PropertyList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PropertyList(), data);
    }

    public static PropertyList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PropertyList().mergeFrom(input);
    }
}

/*
 * Holds one key/content pair of strings as a protobuf nano message and converts it to and from
 * wire bytes. The constructor calls clear(), which sets both fields to empty strings, so writeTo
 * and computeSerializedSize can call equals on them without a null check. Each of those two
 * methods emits a field only when it is non-empty, and they must stay in step so the computed size
 * matches the bytes written. mergeFrom reads tagged fields until the input ends, filling keyName
 * from field 1 and content from field 2 and skipping anything else.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PropertyItem extends MessageNano {
    private static volatile PropertyItem[] _emptyArray;
    public String content;
    public String keyName;

    /**
     * Lazily creates one shared zero-length array using double-checked locking; the volatile field
     * lets other threads see the array once it is set.
     */
    public static PropertyItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PropertyItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public PropertyItem() {
        clear();
    }

    public PropertyItem clear() {
        this.keyName = "";
        this.content = "";
        // Minus one marks the cached serialized size as stale, so it is recomputed on next use.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.keyName.equals("")) {
            output.writeString(1, this.keyName);
        }
        if (!this.content.equals("")) {
            output.writeString(2, this.content);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.keyName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.keyName);
        }
        if (!this.content.equals("")) {
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.content);
        }
        return size;
    }

    public PropertyItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2), and 18 is field
            // 2 likewise; a repeated occurrence overwrites the earlier value.
            if (tag == 10) {
                this.keyName = input.readString();
            } else if (tag != 18) {
                // Unknown fields are skipped; parseUnknownField returns false on an end-group tag,
                // which ends this message.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.content = input.readString();
            }
        }
    }

    public static PropertyItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PropertyItem(), data);
    }

    public static PropertyItem parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PropertyItem().mergeFrom(input);
    }
}

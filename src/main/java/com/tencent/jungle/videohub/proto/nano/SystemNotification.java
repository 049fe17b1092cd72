/*
 * Holds a notification id, a display duration in seconds, a jump link and a list of Element
 * messages, and converts them to and from the protocol buffer wire format. Write and size passes
 * both skip defaults and null list entries, emitting each remaining element as its own field-4
 * message. mergeFrom appends decoded elements to any already present and overwrites the scalar
 * fields with the last value seen.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 运营通知 */
public final class SystemNotification extends MessageNano {
    /**
     * Shared zero-length array, lazily built under the library-wide lock with a volatile double
     * check.
     */
    private static volatile SystemNotification[] _emptyArray;
    /**
     * id and showSec are uint32 in ints; wire values above 2^31-1 read back as negative.
     */
    public int id;
    public int showSec;
    public String jumpurl;
    /**
     * Defaults to Element's shared empty array rather than null.
     */
    public Element[] elments;

    public static SystemNotification[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SystemNotification[0];
                }
            }
        }
        return _emptyArray;
    }

    public SystemNotification() {
        clear();
    }

    public SystemNotification clear() {
        this.id = 0;
        this.showSec = 0;
        this.jumpurl = "";
        this.elments = Element.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.id != 0) {
            output.writeUInt32(1, this.id);
        }
        if (this.showSec != 0) {
            output.writeUInt32(2, this.showSec);
        }
        if (!this.jumpurl.equals("")) {
            output.writeString(3, this.jumpurl);
        }
        // Null entries are skipped, so a decoded copy can be shorter than the array that was
        // written.
        if (this.elments != null && this.elments.length > 0) {
            for (int i = 0; i < this.elments.length; i++) {
                Element element = this.elments[i];
                if (element != null) {
                    // Each element's length prefix comes from its cached size, which the size pass
                    // refreshes when run first.
                    output.writeMessage(4, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.id != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.id);
        }
        if (this.showSec != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.showSec);
        }
        if (!this.jumpurl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.jumpurl);
        }
        if (this.elments != null && this.elments.length > 0) {
            for (int i = 0; i < this.elments.length; i++) {
                Element element = this.elments[i];
                if (element != null) {
                    // Each element costs 1 tag byte + its length varint + its own size; example:
                    // elements of 3 and 4 bytes give 5 + 6 = 11 bytes.
                    size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                }
            }
        }
        return size;
    }

    @Override
    public SystemNotification mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.id = input.readUInt32();
                    break;
                }
                case 16: {
                    this.showSec = input.readUInt32();
                    break;
                }
                case 26: {
                    this.jumpurl = input.readString();
                    break;
                }
                case 34: {
                    // Counts consecutive tag-34 entries, this one included, and rewinds, so the
                    // array is resized once per run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.elments == null ? 0 : this.elments.length;
                    Element[] newArray = new Element[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.elments, 0, newArray, 0, i);
                    }
                    // Each slot gets a fresh Element; the tag after every element but the last is
                    // consumed here because the count says it is 34. Example: 1 existing element
                    // and a run of 2 give a 3-slot array.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Element();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new Element();
                    input.readMessage(newArray[i]);
                    this.elments = newArray;
                    break;
                }
                default: {
                    // Unknown tags are skipped and not kept; an end-group tag ends decoding.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static SystemNotification parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SystemNotification(), data);
    }

    public static SystemNotification parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SystemNotification().mergeFrom(input);
    }
}

/*
 * Holds an event made of an unsigned type code and an optional nested LinkMicList message, and
 * serializes it in the protobuf nano format. The nested list is written only when non-null. Its
 * length prefix comes from the size computed for it, so sizing must run before writing, as
 * MessageNano.toByteArray does. When parsing, a repeated list field is merged into the same nested
 * instance instead of replacing it.
 */
package com.tencent.now.pb.linkmic.ext.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Message fields: 1 type as u32, 2 list as LinkMicList.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class LinkMicEvent extends MessageNano {
    private static volatile LinkMicEvent[] _emptyArray;
    /**
     * Read and written as uint32 but held in a signed int, so codes above Integer.MAX_VALUE appear
     * negative.
     */
    public int type;
    public LinkMicList list;

    public static LinkMicEvent[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicEvent[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicEvent() {
        clear();
    }

    public LinkMicEvent clear() {
        this.type = 0;
        // null means absent; clear drops the reference instead of clearing the nested message, so
        // other holders of the old list keep its contents.
        this.list = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.type != 0) {
            output.writeUInt32(1, this.type);
        }
        if (this.list != null) {
            // writeMessage emits the tag, then the nested length, then the nested fields.
            output.writeMessage(2, this.list);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.type);
        }
        if (this.list != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.list);
        }
        return size;
    }

    @Override
    public LinkMicEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint.
                case 8: {
                    this.type = input.readUInt32();
                    break;
                }
                // Tag 18 is field 2, length-delimited; the list is created only on first sight,
                // and a later occurrence merges into the existing object instead of replacing it.
                case 18: {
                    if (this.list == null) {
                        this.list = new LinkMicList();
                    }
                    // readMessage limits reading to the declared length, so the nested mergeFrom
                    // stops at the end of the embedded message.
                    input.readMessage(this.list);
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static LinkMicEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicEvent(), data);
    }

    public static LinkMicEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicEvent().mergeFrom(input);
    }
}

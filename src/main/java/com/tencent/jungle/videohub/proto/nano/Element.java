/*
 * Protocol-buffer message combining a type number with two optional sub-messages, an ElText and an
 * ElPic. The encoder writes whichever parts are set, so both, one or neither may be present, and
 * nothing in this class ties type to which sub-message is filled. mergeFrom creates each
 * sub-message the first time its tag appears and merges later occurrences into it.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 通知元素: 0 文字, 1 图片 */
public final class Element extends MessageNano {
    private static volatile Element[] _emptyArray;
    public int type;
    /**
     * Null when absent; a parsed Element may carry a type without the matching sub-message, so
     * readers check before use.
     */
    public ElText elText;
    public ElPic elPic;

    public static Element[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Element[0];
                }
            }
        }
        return _emptyArray;
    }

    public Element() {
        clear();
    }

    public Element clear() {
        // The default type 0 is never written, so a reader cannot tell an explicit 0 from a
        // missing field.
        this.type = 0;
        this.elText = null;
        this.elPic = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.type != 0) {
            output.writeUInt32(1, this.type);
        }
        if (this.elText != null) {
            output.writeMessage(2, this.elText);
        }
        if (this.elPic != null) {
            output.writeMessage(3, this.elPic);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.type);
        }
        // Each nested size includes its length prefix, which is computed from the nested message's
        // own encoded size.
        if (this.elText != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.elText);
        }
        if (this.elPic != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.elPic);
        }
        return size;
    }

    @Override
    public Element mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.type = input.readUInt32();
                    break;
                }
                case 18: {
                    // Creating the ElText only when null lets a second field-2 entry merge its
                    // color or text into the first.
                    if (this.elText == null) {
                        this.elText = new ElText();
                    }
                    input.readMessage(this.elText);
                    break;
                }
                // Tag 26 is field 3 with wire type 2: 3 * 8 + 2.
                case 26: {
                    if (this.elPic == null) {
                        this.elPic = new ElPic();
                    }
                    input.readMessage(this.elPic);
                    break;
                }
                default: {
                    // Unknown fields are dropped after being skipped; the message ends here only
                    // on an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static Element parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Element(), data);
    }

    public static Element parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Element().mergeFrom(input);
    }
}

/*
 * Pairs a sending and a receiving anchor, each an optional nested AnchorInfo message under fields
 * 1 and 2, and encodes the pair in the protobuf nano format. LinkMicInviteInfo keeps arrays of
 * these items and creates one per entry while parsing. Its clear method takes the shared empty
 * array from emptyArray here. Absent anchors stay null and are left out of both the size and the
 * output.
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
 * Message fields: 1 sendAnchor as AnchorInfo, 2 receiveAnchor as AnchorInfo.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class LinkMicInviteItem extends MessageNano {
    /**
     * Shared zero-length array that LinkMicInviteInfo.clear assigns to both of its lists; built
     * once under the library lock.
     */
    private static volatile LinkMicInviteItem[] _emptyArray;
    public AnchorInfo sendAnchor;
    public AnchorInfo receiveAnchor;

    public static LinkMicInviteItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInviteItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInviteItem() {
        clear();
    }

    public LinkMicInviteItem clear() {
        // Dropping the references leaves previously attached AnchorInfo objects untouched for
        // anyone else holding them.
        this.sendAnchor = null;
        this.receiveAnchor = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.sendAnchor != null) {
            // Field 1 is the sender and field 2 the receiver; the order matches
            // computeSerializedSize, though the byte count does not depend on it.
            output.writeMessage(1, this.sendAnchor);
        }
        if (this.receiveAnchor != null) {
            output.writeMessage(2, this.receiveAnchor);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.sendAnchor != null) {
            // Each anchor adds its tag, a length varint and its own serialized size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.sendAnchor);
        }
        if (this.receiveAnchor != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.receiveAnchor);
        }
        return size;
    }

    @Override
    public LinkMicInviteItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited; the sender anchor is created on first
                // occurrence and merged into afterwards.
                case 10: {
                    if (this.sendAnchor == null) {
                        this.sendAnchor = new AnchorInfo();
                    }
                    input.readMessage(this.sendAnchor);
                    break;
                }
                // Tag 18 is field 2, handled like the sender but for the receiving anchor.
                case 18: {
                    if (this.receiveAnchor == null) {
                        this.receiveAnchor = new AnchorInfo();
                    }
                    input.readMessage(this.receiveAnchor);
                    break;
                }
                default:
                    // Skipped fields are not stored, so they are lost when the item is written
                    // again.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static LinkMicInviteItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInviteItem(), data);
    }

    public static LinkMicInviteItem parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInviteItem().mergeFrom(input);
    }
}

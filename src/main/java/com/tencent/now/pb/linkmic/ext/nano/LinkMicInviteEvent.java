/*
 * Holds an invite event: an unsigned type code, the sending and receiving anchors as two nested
 * AnchorInfo messages, and an unsigned reply state, with protobuf nano encoding and decoding. Both
 * anchors share one message type and differ only by field number, 2 for the sender and 3 for the
 * receiver. Swapping those numbers would silently swap the roles on the wire. Nested anchors are
 * allocated lazily while parsing and merged into on repeats, while scalars take the last value
 * read.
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
 * Message fields: 1 type as u32, 2 sendAnchor as AnchorInfo, 3 receiveAnchor as AnchorInfo, 4 replyState as u32.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class LinkMicInviteEvent extends MessageNano {
    private static volatile LinkMicInviteEvent[] _emptyArray;
    /**
     * Held in a signed int although encoded as uint32; values above Integer.MAX_VALUE read back
     * negative.
     */
    public int type;
    public AnchorInfo sendAnchor;
    public AnchorInfo receiveAnchor;
    public int replyState;

    public static LinkMicInviteEvent[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInviteEvent[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInviteEvent() {
        clear();
    }

    public LinkMicInviteEvent clear() {
        this.type = 0;
        // Both anchors default to null, meaning absent; writeTo and computeSerializedSize skip
        // them in that state.
        this.sendAnchor = null;
        this.receiveAnchor = null;
        this.replyState = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.type != 0) {
            output.writeUInt32(1, this.type);
        }
        if (this.sendAnchor != null) {
            // The nested length prefix written here is the size the anchor cached during
            // computeSerializedSize, so sizing must precede writing.
            output.writeMessage(2, this.sendAnchor);
        }
        if (this.receiveAnchor != null) {
            output.writeMessage(3, this.receiveAnchor);
        }
        if (this.replyState != 0) {
            output.writeUInt32(4, this.replyState);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.type);
        }
        if (this.sendAnchor != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.sendAnchor);
        }
        if (this.receiveAnchor != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.receiveAnchor);
        }
        if (this.replyState != 0) {
            // Example: replyState 1 fits in one varint byte, so with the tag this adds 2.
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.replyState);
        }
        return size;
    }

    @Override
    public LinkMicInviteEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // Tag 18 is field 2, length-delimited: the sending anchor, created on first
                // occurrence and merged into afterwards.
                case 18: {
                    if (this.sendAnchor == null) {
                        this.sendAnchor = new AnchorInfo();
                    }
                    input.readMessage(this.sendAnchor);
                    break;
                }
                // Tag 26 is field 3, length-delimited: the receiving anchor, handled the same way
                // as the sender.
                case 26: {
                    if (this.receiveAnchor == null) {
                        this.receiveAnchor = new AnchorInfo();
                    }
                    input.readMessage(this.receiveAnchor);
                    break;
                }
                // Tag 32 is field 4 as a varint.
                case 32: {
                    this.replyState = input.readUInt32();
                    break;
                }
                default:
                    // Skipped fields are dropped, so re-serializing a parsed event loses anything
                    // this class does not declare.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static LinkMicInviteEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInviteEvent(), data);
    }

    public static LinkMicInviteEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInviteEvent().mergeFrom(input);
    }
}

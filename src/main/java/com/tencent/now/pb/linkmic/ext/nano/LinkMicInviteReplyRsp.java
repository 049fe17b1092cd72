/*
 * Holds a reply made of a numeric result code and a text message, and converts it to and from
 * protobuf nano wire bytes. The constructor runs clear, so both fields start at their defaults.
 * writeTo and computeSerializedSize skip the same default-valued fields, so the computed size
 * matches the bytes written. mergeFrom reads tags until the input ends, overwrites each known
 * field it meets and skips the rest.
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
 * Message fields: 1 retCode as u32, 2 retMsg as str.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class LinkMicInviteReplyRsp extends MessageNano {
    /**
     * Shared zero-length array, built on the first emptyArray call under the library's lazy-init
     * lock. It is volatile so the double-checked read sees a fully built array.
     */
    private static volatile LinkMicInviteReplyRsp[] _emptyArray;
    public int retCode;
    public String retMsg;

    public static LinkMicInviteReplyRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInviteReplyRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInviteReplyRsp() {
        clear();
    }

    public LinkMicInviteReplyRsp clear() {
        this.retCode = 0;
        this.retMsg = "";
        // -1 marks the cached size as not yet computed, so the next size query recomputes it after
        // a reset instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.retCode != 0) {
            output.writeUInt32(1, this.retCode);
        }
        // retMsg must not be null here, because equals is called on it. An empty string writes
        // nothing.
        if (!this.retMsg.equals("")) {
            output.writeString(2, this.retMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.retCode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.retCode);
        }
        if (!this.retMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.retMsg);
        }
        return size;
    }

    @Override
    public LinkMicInviteReplyRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at end of input, which ends the parse.
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0). Tag 18 below is field 2,
                // length-delimited (2 << 3 | 2).
                case 8: {
                    this.retCode = input.readUInt32();
                    break;
                }
                case 18: {
                    this.retMsg = input.readString();
                    break;
                }
                default:
                    // Unknown fields are skipped and not kept. A false return means an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static LinkMicInviteReplyRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInviteReplyRsp(), data);
    }

    public static LinkMicInviteReplyRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInviteReplyRsp().mergeFrom(input);
    }
}

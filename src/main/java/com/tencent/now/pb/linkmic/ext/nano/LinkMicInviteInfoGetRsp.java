/*
 * Holds a response with an unsigned status code, a message string, the anchor id and an optional
 * nested LinkMicInviteInfo, and converts it to and from the protobuf nano format.
 * computeSerializedSize asks the nested message for its size, which caches the value that writeTo
 * later uses as the length prefix. Size must therefore be computed before writing. Parsing
 * overwrites scalar fields and merges a repeated field 4 into one nested instance, whose own
 * mergeFrom appends to its invite lists.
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
 * Message fields: 1 retCode as u32, 2 retMsg as str, 3 anchorUid as u64, 4 linkMicInviteInfo as LinkMicInviteInfo.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class LinkMicInviteInfoGetRsp extends MessageNano {
    private static volatile LinkMicInviteInfoGetRsp[] _emptyArray;
    /**
     * Encoded as uint32 but stored in a signed int; codes above Integer.MAX_VALUE appear negative
     * in Java, and a negative value is written as a five-byte varint.
     */
    public int retCode;
    /**
     * Must be non-null before writing or sizing, since equals is called on it.
     */
    public String retMsg;
    public long anchorUid;
    public LinkMicInviteInfo linkMicInviteInfo;

    public static LinkMicInviteInfoGetRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInviteInfoGetRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInviteInfoGetRsp() {
        clear();
    }

    public LinkMicInviteInfoGetRsp clear() {
        this.retCode = 0;
        this.retMsg = "";
        this.anchorUid = 0L;
        // null marks the invite info as absent.
        this.linkMicInviteInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.retCode != 0) {
            output.writeUInt32(1, this.retCode);
        }
        if (!this.retMsg.equals("")) {
            output.writeString(2, this.retMsg);
        }
        if (this.anchorUid != 0L) {
            output.writeUInt64(3, this.anchorUid);
        }
        if (this.linkMicInviteInfo != null) {
            output.writeMessage(4, this.linkMicInviteInfo);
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
            // Example: retMsg "ok" adds 1 tag byte, 1 length byte and 2 bytes of text, 4 in all.
            size += CodedOutputByteBufferNano.computeStringSize(2, this.retMsg);
        }
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.anchorUid);
        }
        if (this.linkMicInviteInfo != null) {
            // Calls getSerializedSize on the nested message, which also caches the length that
            // writeMessage later writes as its prefix.
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.linkMicInviteInfo);
        }
        return size;
    }

    @Override
    public LinkMicInviteInfoGetRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint.
                case 8: {
                    this.retCode = input.readUInt32();
                    break;
                }
                // Tag 18 is field 2, length-delimited, decoded as UTF-8.
                case 18: {
                    this.retMsg = input.readString();
                    break;
                }
                // Tag 24 is field 3 as a varint.
                case 24: {
                    this.anchorUid = input.readUInt64();
                    break;
                }
                // Tag 34 is field 4, length-delimited; because the same nested instance is reused,
                // a second field 4 in the data appends its invite items to those from the first
                // instead of replacing them.
                case 34: {
                    if (this.linkMicInviteInfo == null) {
                        this.linkMicInviteInfo = new LinkMicInviteInfo();
                    }
                    input.readMessage(this.linkMicInviteInfo);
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

    public static LinkMicInviteInfoGetRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInviteInfoGetRsp(), data);
    }

    public static LinkMicInviteInfoGetRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInviteInfoGetRsp().mergeFrom(input);
    }
}

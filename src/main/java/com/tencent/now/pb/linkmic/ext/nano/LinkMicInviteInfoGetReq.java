/*
 * Holds a request with a single unsigned 64-bit anchor id under field 1 and encodes it in the
 * protobuf nano format. With the id left at 0, writeTo emits nothing and the serialized size is 0,
 * so an empty byte array parses back to an equal default request. parseFrom builds a new instance,
 * and mergeFrom on an existing one overwrites the id only if the field is present.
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
 * Message fields: 1 anchorUid as u64.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class LinkMicInviteInfoGetReq extends MessageNano {
    private static volatile LinkMicInviteInfoGetReq[] _emptyArray;
    /**
     * Encoded as uint64 in a signed long; ids above Long.MAX_VALUE read back negative, while the
     * bit pattern on the wire is unchanged.
     */
    public long anchorUid;

    public static LinkMicInviteInfoGetReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInviteInfoGetReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInviteInfoGetReq() {
        clear();
    }

    public LinkMicInviteInfoGetReq clear() {
        this.anchorUid = 0L;
        // -1 marks the cached size as stale so getSerializedSize recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.anchorUid != 0L) {
            output.writeUInt64(1, this.anchorUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.anchorUid != 0L) {
            // Example: anchorUid 1 adds 2 bytes, one for the tag and one for the varint; a value
            // using all 64 bits needs 10 varint bytes, 11 in total.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        return size;
    }

    @Override
    public LinkMicInviteInfoGetReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint; the last occurrence wins.
                case 8: {
                    this.anchorUid = input.readUInt64();
                    break;
                }
                default:
                    // Unknown fields are skipped and discarded; a false return ends the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static LinkMicInviteInfoGetReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInviteInfoGetReq(), data);
    }

    public static LinkMicInviteInfoGetReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInviteInfoGetReq().mergeFrom(input);
    }
}

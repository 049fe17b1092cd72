/*
 * Holds a request carrying a string id and an unsigned 64-bit room number, and converts it to and
 * from the protobuf nano wire format. computeSerializedSize and writeTo apply the same default
 * checks, so the predicted length matches the bytes written. The library caches that length in
 * cachedSize, which clear resets to -1. mergeFrom reads tags until the input ends, and both
 * parseFrom helpers feed it a new instance. Parsing into an existing object overwrites only the
 * fields present in the data.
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
 * Message fields: 1 linkMicId as str, 2 roomId as u64.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class GetMidLinkMicSigReq extends MessageNano {
    /**
     * Shared zero-length array, created at most once under the library's lazy-init lock; volatile
     * lets the unlocked first check in emptyArray see a fully published instance.
     */
    private static volatile GetMidLinkMicSigReq[] _emptyArray;
    public String linkMicId;
    public long roomId;

    public static GetMidLinkMicSigReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetMidLinkMicSigReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetMidLinkMicSigReq() {
        clear();
    }

    /**
     * Returns this so calls can be chained; resetting cachedSize forces the next getSerializedSize
     * to recompute instead of reusing a length from before the reset.
     */
    public GetMidLinkMicSigReq clear() {
        this.linkMicId = "";
        this.roomId = 0L;
        this.cachedSize = -1;
        return this;
    }

    /**
     * linkMicId must be non-null before writing or sizing, since equals is called on it.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (!this.linkMicId.equals("")) {
            output.writeString(1, this.linkMicId);
        }
        if (this.roomId != 0L) {
            output.writeUInt64(2, this.roomId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.linkMicId.equals("")) {
            // Example: linkMicId "abc" adds 1 tag byte, 1 length byte and 3 UTF-8 bytes, 5 in all.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.linkMicId);
        }
        if (this.roomId != 0L) {
            // Example: roomId 300 needs a two-byte varint, so with the one-byte tag for field 2
            // this adds 3.
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.roomId);
        }
        return size;
    }

    @Override
    public GetMidLinkMicSigReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 once the input is exhausted, which ends the loop at case 0.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with the length-delimited wire type; a repeated occurrence
                // overwrites the earlier value, so the last one wins.
                case 10: {
                    this.linkMicId = input.readString();
                    break;
                }
                // Tag 16 is field 2 as a varint; values above Long.MAX_VALUE come back negative
                // because Java's long is signed.
                case 16: {
                    this.roomId = input.readUInt64();
                    break;
                }
                default:
                    // Unrecognised fields are skipped, not kept; a false result ends parsing
                    // early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetMidLinkMicSigReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetMidLinkMicSigReq(), data);
    }

    public static GetMidLinkMicSigReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetMidLinkMicSigReq().mergeFrom(input);
    }
}

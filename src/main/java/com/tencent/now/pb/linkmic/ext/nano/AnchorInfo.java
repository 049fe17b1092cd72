/*
 * Encodes and decodes one anchor record in protobuf nano form. writeTo and computeSerializedSize
 * skip the same default-valued fields, so the computed size matches the bytes written. mergeFrom
 * reads tags until the input ends, filling known fields and skipping unknown ones. clear resets
 * every field and the cached size, and the constructor relies on it for its defaults.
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
 * Message fields: 1 anchorUid as u64, 2 nickName as str, 3 headImgUrl as str.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class AnchorInfo extends MessageNano {
    /**
     * A shared empty array, created lazily; volatile lets the double-checked lock in emptyArray
     * publish it correctly.
     */
    private static volatile AnchorInfo[] _emptyArray;
    public long anchorUid;
    public String nickName;
    public String headImgUrl;

    /**
     * Returns the same zero-length array on every call, so callers can share it instead of
     * allocating a new one.
     */
    public static AnchorInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public AnchorInfo() {
        clear();
    }

    public AnchorInfo clear() {
        this.anchorUid = 0L;
        this.nickName = "";
        this.headImgUrl = "";
        // -1 marks the size as not yet computed, so the next size query recomputes it after the
        // reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.anchorUid != 0L) {
            output.writeUInt64(1, this.anchorUid);
        }
        if (!this.nickName.equals("")) {
            output.writeString(2, this.nickName);
        }
        if (!this.headImgUrl.equals("")) {
            output.writeString(3, this.headImgUrl);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base size and adds each field under the same test that writeTo uses.
        int size = super.computeSerializedSize();
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        if (!this.nickName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.nickName);
        }
        if (!this.headImgUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.headImgUrl);
        }
        return size;
    }

    @Override
    public AnchorInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag packs the field number and wire type as number*8+type: 8 is field 1 as a
            // varint, and 18 and 26 are fields 2 and 3 as length-delimited data.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    // Tag 0 means the input has ended.
                    return this;
                case 8: {
                    // A field that appears more than once keeps its last value; absent fields keep
                    // what they held before the merge.
                    this.anchorUid = input.readUInt64();
                    break;
                }
                case 18: {
                    this.nickName = input.readString();
                    break;
                }
                case 26: {
                    this.headImgUrl = input.readString();
                    break;
                }
                default:
                    // Unknown fields are skipped so the record can still be read when extra fields
                    // are present; a false return, as for an end-group tag, stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static AnchorInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Starts from a fresh instance, so any field missing from data keeps its default.
        return MessageNano.mergeFrom(new AnchorInfo(), data);
    }

    public static AnchorInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AnchorInfo().mergeFrom(input);
    }
}

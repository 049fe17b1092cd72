/*
 * Packs a user id and two raw byte fields, an announcement title and an announcement body, into
 * protobuf nano fields 1, 2 and 3. The text is kept as bytes, so any character encoding is up to
 * the code that fills or reads these fields. The write and size methods skip a zero uid and
 * zero-length arrays under the same conditions. mergeFrom overwrites each field with the last
 * value it sees.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LoveAnchorInfo extends MessageNano {
    private static volatile LoveAnchorInfo[] _emptyArray;
    public long uid;
    /**
     * Defaults to the shared empty array, so after clear this field is never null.
     */
    public byte[] announcementTitle;
    public byte[] announcement;

    public static LoveAnchorInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LoveAnchorInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public LoveAnchorInfo() {
        clear();
    }

    public LoveAnchorInfo clear() {
        this.uid = 0L;
        this.announcementTitle = WireFormatNano.EMPTY_BYTES;
        this.announcement = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        // The comparison is by content, so any zero-length array is skipped; an empty title and a
        // title that was never set look the same.
        if (!java.util.Arrays.equals(this.announcementTitle, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.announcementTitle);
        }
        if (!java.util.Arrays.equals(this.announcement, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.announcement);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (!java.util.Arrays.equals(this.announcementTitle, WireFormatNano.EMPTY_BYTES)) {
            // Bytes size is tag plus length varint plus content. A 200-byte title needs a 2-byte
            // length, so it counts 1 + 2 + 200 = 203.
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.announcementTitle);
        }
        if (!java.util.Arrays.equals(this.announcement, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.announcement);
        }
        return size;
    }

    @Override
    public LoveAnchorInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                // Tags 18 and 26 are fields 2 and 3 with wire type 2 (length-delimited). Each one
                // replaces the array instead of appending to it.
                case 18: {
                    this.announcementTitle = input.readBytes();
                    break;
                }
                case 26: {
                    this.announcement = input.readBytes();
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static LoveAnchorInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LoveAnchorInfo(), data);
    }

    public static LoveAnchorInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LoveAnchorInfo().mergeFrom(input);
    }
}

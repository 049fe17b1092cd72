/*
 * Holds a signed result code, an optional nested GameInfo, a raw byte payload and two lists of
 * unsigned ints, and converts them to and from the protobuf nano wire format as fields 1 to 5.
 * writeTo() and computeSerializedSize() apply the same skip rules field by field, so the size
 * reported matches the bytes emitted. mergeFrom() overwrites result and gameDetail, merges into an
 * existing gameInfo, and appends to both int lists. It accepts each list both as one varint per
 * tag and as a packed run, while writeTo() only emits the one-per-tag form.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetGameInfoRsp extends MessageNano {
    private static volatile GetGameInfoRsp[] _emptyArray;
    public int result;
    /**
     * Null means absent. This is the one field whose default is null, so callers must check it
     * before use.
     */
    public GameInfo gameInfo;
    /**
     * Defaults to the shared empty byte array, which is also what writeTo() treats as absent.
     */
    public byte[] gameDetail;
    /**
     * Both int lists start as the shared empty int array and are replaced by a new, longer array
     * on every decoded run.
     */
    public int[] switchSupportGameid;
    public int[] supportItem;

    public static GetGameInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetGameInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetGameInfoRsp() {
        clear();
    }

    public GetGameInfoRsp clear() {
        this.result = 0;
        this.gameInfo = null;
        this.gameDetail = WireFormatNano.EMPTY_BYTES;
        this.switchSupportGameid = WireFormatNano.EMPTY_INT_ARRAY;
        this.supportItem = WireFormatNano.EMPTY_INT_ARRAY;
        // The -1 makes the next size request recompute instead of trusting a value measured before
        // the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            // writeInt32 sign-extends, so a negative result takes ten bytes on the wire rather
            // than five.
            output.writeInt32(1, this.result);
        }
        if (this.gameInfo != null) {
            output.writeMessage(2, this.gameInfo);
        }
        // The comparison is by content, so any zero-length array is omitted, not only the shared
        // instance.
        if (!java.util.Arrays.equals(this.gameDetail, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.gameDetail);
        }
        // Each element goes out under its own field-4 tag, zeros included. Only an empty list is
        // skipped, unlike the scalar fields, which drop zero.
        if (this.switchSupportGameid != null && this.switchSupportGameid.length > 0) {
            for (int i = 0; i < this.switchSupportGameid.length; i++) {
                output.writeUInt32(4, this.switchSupportGameid[i]);
            }
        }
        if (this.supportItem != null && this.supportItem.length > 0) {
            for (int i = 0; i < this.supportItem.length; i++) {
                output.writeUInt32(5, this.supportItem[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        }
        if (this.gameInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.gameInfo);
        }
        if (!java.util.Arrays.equals(this.gameDetail, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.gameDetail);
        }
        if (this.switchSupportGameid != null && this.switchSupportGameid.length > 0) {
            for (int i = 0; i < this.switchSupportGameid.length; i++) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.switchSupportGameid[i]);
            }
        }
        if (this.supportItem != null && this.supportItem.length > 0) {
            for (int i = 0; i < this.supportItem.length; i++) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, this.supportItem[i]);
            }
        }
        return size;
    }

    @Override
    public GetGameInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.result = input.readInt32();
                    break;
                }
                case 18: {
                    // Tag 18 is field 2 as a nested message. A second occurrence merges into the
                    // instance already built instead of replacing it, following protobuf merge
                    // rules for embedded messages.
                    if (this.gameInfo == null) {
                        this.gameInfo = new GameInfo();
                    }
                    input.readMessage(this.gameInfo);
                    break;
                }
                case 26: {
                    // Tag 26 replaces the bytes wholesale, so a later occurrence discards the
                    // earlier payload.
                    this.gameDetail = input.readBytes();
                    break;
                }
                case 32: {
                    // Tag 32 is field 4 as one varint per tag. The library counts the run of
                    // consecutive tag-32 entries and rewinds, so the array grows once. Every
                    // element but the last is followed by readTag to consume the next tag in the
                    // run. The last is not, which leaves the tag after the run for the outer loop.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
                    int i = this.switchSupportGameid == null ? 0 : this.switchSupportGameid.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.switchSupportGameid, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    this.switchSupportGameid = newArray;
                    break;
                }
                case 34: {
                    // Tag 34 is field 4 packed: a length prefix followed by back-to-back varints.
                    // pushLimit confines reads to that length, and a first pass only counts the
                    // varints. The position is then rewound and a second pass stores them. For
                    // example, a 3-byte payload holding 1 (one byte) and 300 (two bytes) counts 2
                    // elements.
                    int limit = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int arrayLength = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    // Packed values are appended after any already read in either encoding, so
                    // input that mixes both forms keeps wire order.
                    int i = this.switchSupportGameid == null ? 0 : this.switchSupportGameid.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.switchSupportGameid, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    this.switchSupportGameid = newArray;
                    // Restoring the outer limit only after both passes is what lets the outer loop
                    // read on past this field.
                    input.popLimit(limit);
                    break;
                }
                case 40: {
                    // Tag 40 is field 5 in one-per-tag form, read the same way as tag 32.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 40);
                    int i = this.supportItem == null ? 0 : this.supportItem.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.supportItem, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    this.supportItem = newArray;
                    break;
                }
                case 42: {
                    // Tag 42 is field 5 packed, counted and then read exactly as for tag 34.
                    int limit = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int arrayLength = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = this.supportItem == null ? 0 : this.supportItem.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.supportItem, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    this.supportItem = newArray;
                    input.popLimit(limit);
                    break;
                }
                default: {
                    // Unrecognised tags are skipped and not stored. A false return means an
                    // end-group tag and ends the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetGameInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException when the bytes are malformed or truncated.
        return MessageNano.mergeFrom(new GetGameInfoRsp(), data);
    }

    public static GetGameInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetGameInfoRsp().mergeFrom(input);
    }
}

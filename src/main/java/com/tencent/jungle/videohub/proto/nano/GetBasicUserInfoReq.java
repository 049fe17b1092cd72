/*
 * Protobuf nano message carrying one repeated unsigned 64-bit field (number 1) of user ids. clear
 * resets it to an empty array, and writeTo emits each id as its own tagged varint.
 * computeSerializedSize must agree byte for byte with that output. mergeFrom accepts both the
 * unpacked and the packed encoding of the field and appends what it reads to any ids already
 * present, so parsing into a reused instance accumulates ids unless clear is called first.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetBasicUserInfoReq extends MessageNano {
    /**
     * Shared zero-length array, created once under the library's lazy-init lock; volatile lets the
     * unsynchronized first check see a fully published value.
     */
    private static volatile GetBasicUserInfoReq[] _emptyArray;
    public long[] uidList;

    public static GetBasicUserInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBasicUserInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBasicUserInfoReq() {
        clear();
    }

    public GetBasicUserInfoReq clear() {
        this.uidList = WireFormatNano.EMPTY_LONG_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Ids are written unpacked, with one tag per element, so a list of three ids produces
        // three separate field-1 entries.
        if (this.uidList != null && this.uidList.length > 0) {
            for (int i = 0; i < this.uidList.length; i++) {
                output.writeUInt64(1, this.uidList[i]);
            }
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uidList == null || this.uidList.length <= 0) {
            return size;
        }
        int dataSize = 0;
        for (int i = 0; i < this.uidList.length; i++) {
            dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.uidList[i]);
        }
        // Each element adds a one-byte tag, since field 1 with varint wire type encodes as the
        // single byte 8. Example: ids {5, 300} take 1 + 2 data bytes plus 2 tag bytes, 5 in total.
        return size + dataSize + (this.uidList.length * 1);
    }

    public GetBasicUserInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type, the unpacked form.
                case 8:
                    // The library counts this entry and the tag-8 entries that directly follow it,
                    // then returns the input to the first value so the array can be sized once.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = this.uidList == null ? 0 : this.uidList.length;
                    long[] newArray = new long[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.uidList, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by a tag read that steps over the
                    // next repeated tag; the last value is read alone so the outer loop's readTag
                    // sees whatever field comes next.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readUInt64();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readUInt64();
                    this.uidList = newArray;
                    break;
                // Tag 10 is field 1 with length-delimited wire type, the packed form: one length
                // prefix, then back-to-back varints.
                case 10:
                    int length = input.pushLimit(input.readRawVarint32());
                    int arrayLength2 = 0;
                    int startPos = input.getPosition();
                    // This first pass reads values only to count how many fit inside the limit,
                    // then rewinds so the second pass can fill an exactly sized array.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        arrayLength2++;
                    }
                    input.rewindToPosition(startPos);
                    int i2 = this.uidList == null ? 0 : this.uidList.length;
                    long[] newArray2 = new long[(arrayLength2 + i2)];
                    if (i2 != 0) {
                        System.arraycopy(this.uidList, 0, newArray2, 0, i2);
                    }
                    while (i2 < newArray2.length) {
                        newArray2[i2] = input.readUInt64();
                        i2++;
                    }
                    this.uidList = newArray2;
                    // Restores the enclosing limit that pushLimit returned; without it, later
                    // fields would be cut off at the end of the packed block.
                    input.popLimit(length);
                    break;
                default:
                    // Other fields are skipped, and a false result ends parsing at an end-group
                    // tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetBasicUserInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBasicUserInfoReq(), data);
    }

    public static GetBasicUserInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBasicUserInfoReq().mergeFrom(input);
    }
}

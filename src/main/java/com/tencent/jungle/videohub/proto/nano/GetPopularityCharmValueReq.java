/*
 * Carries a list of unsigned 64-bit IDs in field 1 and moves it to and from the wire format.
 * writeTo emits each value unpacked, as its own tag-8 varint, and computeSerializedSize counts
 * exactly that layout. mergeFrom accepts both layouts, unpacked tag-8 records and a packed tag-10
 * block, and appends either one to the values already held. clear resets the list to the library's
 * shared empty long array.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetPopularityCharmValueReq extends MessageNano
{
    private static volatile GetPopularityCharmValueReq[] _emptyArray;
    public long[] uidlist;
    
    public GetPopularityCharmValueReq() {
        this.clear();
    }
    
    public static GetPopularityCharmValueReq[] emptyArray() {
        if (GetPopularityCharmValueReq._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (GetPopularityCharmValueReq._emptyArray == null) {
                    GetPopularityCharmValueReq._emptyArray = new GetPopularityCharmValueReq[0];
                }
            }
        }
        return GetPopularityCharmValueReq._emptyArray;
    }
    
    public GetPopularityCharmValueReq clear() {
        this.uidlist = WireFormatNano.EMPTY_LONG_ARRAY;
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.uidlist != null && this.uidlist.length > 0) {
            for (int i = 0; i < this.uidlist.length; ++i) {
                // Values are Java longs written as unsigned varints, so a negative long goes out
                // as its two's-complement bit pattern in 10 bytes.
                codedOutputByteBufferNano.writeUInt64(1, this.uidlist[i]);
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }
    
    @Override
    public int computeSerializedSize() {
        int computedSize = super.computeSerializedSize();
        if (this.uidlist != null && this.uidlist.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.uidlist.length; ++i) {
                dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.uidlist[i]);
            }
            // Each element carries its own one-byte tag, which is why 1 is added per entry. For
            // example, {5, 300} takes 1 and 2 varint bytes, so dataSize is 3, and adding 2 tag
            // bytes gives 5 on top of the base size.
            computedSize = computedSize + dataSize + 1 * this.uidlist.length;
        }
        return computedSize;
    }
    
    @Override
    public GetPopularityCharmValueReq mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            final int tag = codedInputByteBufferNano.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    // Counts the consecutive tag-8 entries, including this one, then rewinds so
                    // they can be read in one pass into an array sized as the old length plus that
                    // count.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 8);
                    int oldLength;
                    if (this.uidlist == null) {
                        oldLength = 0;
                    }
                    else {
                        oldLength = this.uidlist.length;
                    }
                    final long[] uidlist = new long[arrayLength + oldLength];
                    if (oldLength != 0) {
                        System.arraycopy(this.uidlist, 0, uidlist, 0, oldLength);
                    }
                    int index = oldLength;
                    while (index < -1 + uidlist.length) {
                        uidlist[index] = codedInputByteBufferNano.readUInt64();
                        // Skips the tag of the next entry in the run. The final entry is read
                        // after the loop without this step, so the outer loop reads the following
                        // tag itself.
                        codedInputByteBufferNano.readTag();
                        ++index;
                    }
                    uidlist[index] = codedInputByteBufferNano.readUInt64();
                    this.uidlist = uidlist;
                    continue;
                }
                case 10: {
                    // packed encoding: count the values first, then rewind and read them
                    final int pushLimit = codedInputByteBufferNano.pushLimit(codedInputByteBufferNano.readRawVarint32());
                    final int position = codedInputByteBufferNano.getPosition();
                    int packedCount = 0;
                    while (codedInputByteBufferNano.getBytesUntilLimit() > 0) {
                        codedInputByteBufferNano.readUInt64();
                        ++packedCount;
                    }
                    // Goes back to the start of the block so the values counted above can be read
                    // again, this time into the array.
                    codedInputByteBufferNano.rewindToPosition(position);
                    int oldLength;
                    if (this.uidlist == null) {
                        oldLength = 0;
                    }
                    else {
                        oldLength = this.uidlist.length;
                    }
                    // An empty block gives a packedCount of 0, so the array is just a copy of the
                    // old one and the read loop does nothing.
                    final long[] uidlist = new long[packedCount + oldLength];
                    if (oldLength != 0) {
                        System.arraycopy(this.uidlist, 0, uidlist, 0, oldLength);
                    }
                    int index = oldLength;
                    while (index < uidlist.length) {
                        uidlist[index] = codedInputByteBufferNano.readUInt64();
                        ++index;
                    }
                    this.uidlist = uidlist;
                    codedInputByteBufferNano.popLimit(pushLimit);
                    continue;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    public static GetPopularityCharmValueReq parseFrom(final byte[] array) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetPopularityCharmValueReq(), array);
    }
    
    public static GetPopularityCharmValueReq parseFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetPopularityCharmValueReq().mergeFrom(codedInputByteBufferNano);
    }
}

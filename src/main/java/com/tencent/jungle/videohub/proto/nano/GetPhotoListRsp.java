/*
 * Holds a list of Album messages and converts it to and from the protocol buffer wire format
 * through the nano runtime. Each album is written as field 1 with tag 10, which is
 * length-delimited. writeTo and computeSerializedSize walk the same array and skip the same null
 * slots, so the computed size matches the bytes written. mergeFrom appends parsed albums to
 * whatever the array already holds, and clear resets it to an empty array.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetPhotoListRsp extends MessageNano
{
    /**
     * A shared zero-length array, built on the first call to emptyArray. It is volatile so that
     * the double-checked lazy init publishes it safely to other threads.
     */
    private static volatile GetPhotoListRsp[] _emptyArray;
    public Album[] albums;
    
    public GetPhotoListRsp() {
        this.clear();
    }
    
    public static GetPhotoListRsp[] emptyArray() {
        if (GetPhotoListRsp._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (GetPhotoListRsp._emptyArray == null) {
                    GetPhotoListRsp._emptyArray = new GetPhotoListRsp[0];
                }
            }
        }
        return GetPhotoListRsp._emptyArray;
    }
    
    public GetPhotoListRsp clear() {
        this.albums = Album.emptyArray();
        // Setting -1 marks the cached size as stale, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.albums != null && this.albums.length > 0) {
            for (int i = 0; i < this.albums.length; ++i) {
                final Album album = this.albums[i];
                if (album != null) {
                    codedOutputByteBufferNano.writeMessage(1, album);
                }
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }
    
    @Override
    public int computeSerializedSize() {
        int computedSize = super.computeSerializedSize();
        if (this.albums != null && this.albums.length > 0) {
            for (int i = 0; i < this.albums.length; ++i) {
                final Album album = this.albums[i];
                if (album != null) {
                    computedSize += CodedOutputByteBufferNano.computeMessageSize(1, album);
                }
            }
        }
        return computedSize;
    }
    
    @Override
    public GetPhotoListRsp mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            // readTag returns 0 at the end of input, and case 0 then ends the loop.
            final int tag = codedInputByteBufferNano.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // Counts how many tag-10 records follow back to back, starting with the
                    // current one, then rewinds so the array grows only once per run. For example,
                    // with 2 albums already held and 3 arriving in a row, the array gets 5 slots:
                    // the old albums are copied to slots 0–1 and the new ones are read into 2–4.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 10);
                    int oldLength;
                    if (this.albums == null) {
                        oldLength = 0;
                    }
                    else {
                        oldLength = this.albums.length;
                    }
                    final Album[] albums = new Album[oldLength + arrayLength];
                    if (oldLength != 0) {
                        System.arraycopy(this.albums, 0, albums, 0, oldLength);
                    }
                    int index = oldLength;
                    while (index < -1 + albums.length) {
                        albums[index] = new Album();
                        codedInputByteBufferNano.readMessage(albums[index]);
                        // Consumes the tag before the next album in the run. The last album is
                        // read after the loop without this step, so the outer readTag sees
                        // whatever tag follows the run.
                        codedInputByteBufferNano.readTag();
                        ++index;
                    }
                    albums[index] = new Album();
                    codedInputByteBufferNano.readMessage(albums[index]);
                    this.albums = albums;
                    continue;
                }
                default: {
                    // Unknown fields are skipped and not kept. A false return means an end-group
                    // tag, which stops parsing here.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    public static GetPhotoListRsp parseFrom(final byte[] array) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetPhotoListRsp(), array);
    }
    
    public static GetPhotoListRsp parseFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetPhotoListRsp().mergeFrom(codedInputByteBufferNano);
    }
}

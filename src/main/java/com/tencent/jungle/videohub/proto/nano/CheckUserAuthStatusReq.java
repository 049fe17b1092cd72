/*
 * Holds a request pairing a 64-bit unsigned user id with a 32-bit unsigned room id and converts it
 * to and from protobuf nano wire bytes. writeTo and computeSerializedSize visit uid as field 1 and
 * roomId as field 2, each skipped when zero, so the size equals the written length. mergeFrom
 * accepts the fields in any order and repeated tags, with the last value winning.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CheckUserAuthStatusReq extends MessageNano {
    private static volatile CheckUserAuthStatusReq[] _emptyArray;
    public int roomId;
    public long uid;

    public static CheckUserAuthStatusReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CheckUserAuthStatusReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CheckUserAuthStatusReq() {
        clear();
    }

    public CheckUserAuthStatusReq clear() {
        // uid is a long, so it is reset with a long literal; cachedSize -1 forces a fresh size
        // computation.
        this.uid = 0L;
        this.roomId = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // uid needs the 64-bit varint writer because it is a long; a uid of 2^32 encodes to 5
        // value bytes plus one tag byte.
        if (this.uid != 0) {
            output.writeUInt64(1, this.uid);
        }
        if (this.roomId != 0) {
            output.writeUInt32(2, this.roomId);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.roomId != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(2, this.roomId);
        }
        return size;
    }

    /**
     * Tag 8 feeds uid and tag 16 feeds roomId; a repeated tag overwrites the earlier value, and
     * fields missing from the input keep what the instance already held.
     */
    public CheckUserAuthStatusReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            switch (tag) {
                case 8:
                    this.uid = input.readUInt64();
                    break;
                case 16:
                    this.roomId = input.readUInt32();
                    break;
                default:
                    // A false result, as for an end-group tag, returns the message as parsed so
                    // far instead of failing.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static CheckUserAuthStatusReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckUserAuthStatusReq(), data);
    }

    /**
     * Consumes tags until readTag gives 0, at the end of the buffer or a pushed limit, so the
     * stream should hold only this message.
     */
    public static CheckUserAuthStatusReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CheckUserAuthStatusReq().mergeFrom(input);
    }
}

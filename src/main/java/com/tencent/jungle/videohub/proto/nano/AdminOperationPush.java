/*
 * Holds one admin operation push as a nano protobuf message with six scalar fields. The
 * constructor calls clear() to set every field to its zero default and reset the cached size.
 * writeTo and computeSerializedSize skip exactly the same default values, so the computed size
 * matches the bytes written. mergeFrom reads tags in a loop until end of input and overwrites only
 * the fields it meets. parseFrom either fills a fresh instance from a byte array or reads from a
 * stream.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 管理员操作推送 */
public final class AdminOperationPush extends MessageNano {
    /**
     * Shared zero-length array, created lazily. volatile makes the double-checked locking in
     * emptyArray() publish a fully built array.
     */
    private static volatile AdminOperationPush[] _emptyArray;
    public int opType;
    public long adminUid;
    public String adminUidNick;
    public long uid;
    public String uidNick;
    public int toSeatOrder;

    /**
     * Checks once without the lock and again inside it, so concurrent first callers create only
     * one array and later calls skip the lock.
     */
    public static AdminOperationPush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AdminOperationPush[0];
                }
            }
        }
        return _emptyArray;
    }

    public AdminOperationPush() {
        clear();
    }

    /**
     * Resets all six fields to the values writeTo treats as absent. cachedSize = -1 marks the
     * serialized size as not yet computed.
     */
    public AdminOperationPush clear() {
        this.opType = 0;
        this.adminUid = 0L;
        this.adminUidNick = "";
        this.uid = 0L;
        this.uidNick = "";
        this.toSeatOrder = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each field is written only when it differs from its default. A message left at defaults
        // writes no bytes of its own.
        if (this.opType != 0) {
            output.writeUInt32(1, this.opType);
        }
        if (this.adminUid != 0L) {
            output.writeUInt64(2, this.adminUid);
        }
        if (!this.adminUidNick.equals("")) {
            output.writeString(3, this.adminUidNick);
        }
        if (this.uid != 0L) {
            output.writeUInt64(4, this.uid);
        }
        if (!this.uidNick.equals("")) {
            output.writeString(5, this.uidNick);
        }
        if (this.toSeatOrder != 0) {
            output.writeUInt32(6, this.toSeatOrder);
        }
        // Fields 1 to 6 are written first, then the base class writes whatever it adds.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo condition by condition; a change in one must be made in the other.
        // Example: opType = 3 adds computeUInt32Size(1, 3) = 2 bytes (1 tag byte + 1 value byte),
        // and adminUid = 300 adds 3 bytes (1 tag byte + 2 varint bytes).
        int size = super.computeSerializedSize();
        if (this.opType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.opType);
        }
        if (this.adminUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.adminUid);
        }
        if (!this.adminUidNick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.adminUidNick);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.uid);
        }
        if (!this.uidNick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.uidNick);
        }
        if (this.toSeatOrder != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.toSeatOrder);
        }
        return size;
    }

    @Override
    public AdminOperationPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Does not clear first: fields missing from the input keep their current values, so
        // merging into a reused object mixes old and new data.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input is exhausted, which ends the merge.
                case 0:
                    return this;
                // The case labels are field<<3 | wire type: 8, 16, 32 and 48 are varints for
                // fields 1, 2, 4 and 6, and 26 and 42 are length-delimited strings for fields 3
                // and 5.
                case 8: {
                    this.opType = input.readUInt32();
                    break;
                }
                case 16: {
                    this.adminUid = input.readUInt64();
                    break;
                }
                case 26: {
                    this.adminUidNick = input.readString();
                    break;
                }
                case 32: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 42: {
                    this.uidNick = input.readString();
                    break;
                }
                case 48: {
                    this.toSeatOrder = input.readUInt32();
                    break;
                }
                default: {
                    // Unrecognised tags are skipped. When parseUnknownField returns false the
                    // merge stops and returns the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Starts from a new instance, so absent fields keep the defaults set by clear(). Malformed
     * bytes surface as InvalidProtocolBufferNanoException.
     */
    public static AdminOperationPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AdminOperationPush(), data);
    }

    /**
     * Reads from the stream's current position until tag 0 or an unknown tag stops the loop, and
     * returns a new instance.
     */
    public static AdminOperationPush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AdminOperationPush().mergeFrom(input);
    }
}

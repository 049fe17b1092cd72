/*
 * Describes one waiting user as a protobuf nano message: a uint64 uid and four uint32 values, each
 * written only when nonzero. WaitingInfo embeds it as repeated field 2 and uses its emptyArray as
 * that list's default. Like its sibling messages, writeTo and computeSerializedSize must list the
 * same fields under the same conditions, and mergeFrom loops over tags until the input ends.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 排麦用户 */
public final class WaitingUser extends MessageNano {
    /**
     * Created once on first demand under the library's shared lock. The volatile field lets other
     * threads see the finished array.
     */
    private static volatile WaitingUser[] _emptyArray;
    public long uid;
    /**
     * micStatus, videoStatus, status and type are uint32 varints held in Java ints, so a wire
     * value above 2147483647 reads back negative.
     */
    public int micStatus;
    public int videoStatus;
    public int status;
    public int type;

    public static WaitingUser[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new WaitingUser[0];
                }
            }
        }
        return _emptyArray;
    }

    public WaitingUser() {
        clear();
    }

    public WaitingUser clear() {
        this.uid = 0L;
        this.micStatus = 0;
        this.videoStatus = 0;
        this.status = 0;
        this.type = 0;
        // A cachedSize of -1 forces the next getSerializedSize to recompute instead of reusing a
        // stale count.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero uid is not written, so a reader sees it as absent and decodes 0 either way.
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (this.micStatus != 0) {
            output.writeUInt32(2, this.micStatus);
        }
        if (this.videoStatus != 0) {
            output.writeUInt32(3, this.videoStatus);
        }
        if (this.status != 0) {
            output.writeUInt32(4, this.status);
        }
        if (this.type != 0) {
            output.writeUInt32(5, this.type);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Adds up the same fields writeTo emits, under the same nonzero checks. Any mismatch would
        // break a buffer sized from this count.
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.micStatus != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.micStatus);
        }
        if (this.videoStatus != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.videoStatus);
        }
        if (this.status != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.status);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.type);
        }
        return size;
    }

    @Override
    public WaitingUser mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                // Tags 16, 24, 32 and 40 are fields 2 to 5 with wire type 0 (varint). For example,
                // 40 = 5 << 3 | 0. If a field repeats, the last value wins.
                case 16: {
                    this.micStatus = input.readUInt32();
                    break;
                }
                case 24: {
                    this.videoStatus = input.readUInt32();
                    break;
                }
                case 32: {
                    this.status = input.readUInt32();
                    break;
                }
                case 40: {
                    this.type = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped and not kept. An end-group tag makes this return
                    // false and ends the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * A fresh instance is merged from the whole array. Malformed input throws
     * InvalidProtocolBufferNanoException.
     */
    public static WaitingUser parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new WaitingUser(), data);
    }

    public static WaitingUser parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new WaitingUser().mergeFrom(input);
    }
}

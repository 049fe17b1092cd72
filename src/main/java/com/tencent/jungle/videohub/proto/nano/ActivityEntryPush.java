/*
 * Carries a protobuf-nano message with a 32-bit type and a 64-bit uid, and converts it to and from
 * wire bytes. Both fields start at zero through clear(). writeTo and computeSerializedSize each
 * skip a zero field, so the size they report matches what is written. mergeFrom overwrites only
 * the fields it reads.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ActivityEntryPush extends MessageNano {
    /**
     * Created once under the shared nano lock; volatile so that after the double-checked read
     * other threads see the finished array.
     */
    private static volatile ActivityEntryPush[] _emptyArray;
    public int type;
    public long uid;

    public static ActivityEntryPush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ActivityEntryPush[0];
                }
            }
        }
        return _emptyArray;
    }

    public ActivityEntryPush() {
        clear();
    }

    public ActivityEntryPush clear() {
        type = 0;
        uid = 0;
        // -1 marks any cached serialized size as stale.
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeUInt32(1, this.type);
        }
        if (uid != 0) {
            output.writeUInt64(2, this.uid);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int int32Size1 = super.computeSerializedSize();
        if (type != 0) {
            // E.g. type 1 with uid 300 costs 2 bytes here plus 3 for uid below (one tag byte and
            // two varint bytes), 5 in all.
            int32Size1 += CodedOutputByteBufferNano.computeUInt32Size(1, this.type);
        }
        if (uid != 0) {
            int32Size1 += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        return int32Size1;
    }

    public ActivityEntryPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at end of input, which ends the loop.
                case 0:
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    continue;
                // Tag 8 is field 1 as a varint, (1 << 3) | 0; tag 16 is field 2. If a tag repeats,
                // the last value is kept.
                case 8:
                    type = input.readUInt32();
                    continue;
                case 16:
                    uid = input.readUInt64();
                    continue;
            }
            return this;
        }
    }

    public static ActivityEntryPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ActivityEntryPush(), data);
    }

    public static ActivityEntryPush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ActivityEntryPush().mergeFrom(input);
    }
}

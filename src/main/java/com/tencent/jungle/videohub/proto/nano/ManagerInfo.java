/*
 * Serializes a manager entry, an unsigned 64-bit user id and a nickname string, as protobuf nano
 * fields 1 and 2. Each field is written and sized only when it differs from the value clear
 * assigns. mergeFrom restores the two fields from tags 8 and 18 and skips anything else.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ManagerInfo extends MessageNano {
    private static volatile ManagerInfo[] _emptyArray;
    public long uid;
    /**
     * Sent as UTF-8. computeStringSize counts encoded bytes, not chars, so a nick of three common
     * CJK characters costs 9 content bytes.
     */
    public String nick;

    public static ManagerInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ManagerInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public ManagerInfo() {
        clear();
    }

    public ManagerInfo clear() {
        this.uid = 0L;
        this.nick = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        // This check calls equals on nick, so the field must be non-null whenever the message is
        // written or sized.
        if (!this.nick.equals("")) {
            output.writeString(2, this.nick);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (!this.nick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.nick);
        }
        return size;
    }

    @Override
    public ManagerInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 18: {
                    // Tag 18 is field 2, length-delimited. readString decodes the bytes as UTF-8
                    // and replaces any earlier nick.
                    this.nick = input.readString();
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

    public static ManagerInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ManagerInfo(), data);
    }

    public static ManagerInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ManagerInfo().mergeFrom(input);
    }
}

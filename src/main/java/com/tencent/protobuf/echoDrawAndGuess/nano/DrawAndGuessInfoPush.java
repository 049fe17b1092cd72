/*
 * Carries a room id together with a DrawAndGuessBasicInfo snapshot as a protobuf nano message.
 * writeTo skips a zero room id and a null snapshot, and computeSerializedSize applies the same
 * tests. mergeFrom creates the snapshot on first sight and merges later occurrences into it.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 画题接龙信息变化的 push */
public final class DrawAndGuessInfoPush extends MessageNano {
    private static volatile DrawAndGuessInfoPush[] _emptyArray;
    /**
     * A uint64 held in a long, so values of 2^63 or more appear negative.
     */
    public long roomId;
    /**
     * Null until set or parsed. Because writeTo omits it when null, a receiver sees null rather
     * than an empty snapshot.
     */
    public DrawAndGuessBasicInfo basicInfo;

    public static DrawAndGuessInfoPush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DrawAndGuessInfoPush[0];
                }
            }
        }
        return _emptyArray;
    }

    public DrawAndGuessInfoPush() {
        clear();
    }

    public DrawAndGuessInfoPush clear() {
        this.roomId = 0L;
        this.basicInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0L) {
            output.writeUInt64(1, this.roomId);
        }
        if (this.basicInfo != null) {
            // Written length-prefixed, so the nested message's size is computed before its fields
            // are written.
            output.writeMessage(2, this.basicInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.basicInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.basicInfo);
        }
        return size;
    }

    @Override
    public DrawAndGuessInfoPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt64();
                    break;
                }
                // 18 is field 2, length-delimited. Merging into an existing snapshot means
                // repeated field-2 entries combine: scalars are overwritten and guess lists are
                // appended.
                case 18: {
                    if (this.basicInfo == null) {
                        this.basicInfo = new DrawAndGuessBasicInfo();
                    }
                    input.readMessage(this.basicInfo);
                    break;
                }
                // Unknown tags are skipped. An end-group tag stops parsing and returns what has
                // been read.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed bytes at any nesting depth.
     */
    public static DrawAndGuessInfoPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DrawAndGuessInfoPush(), data);
    }

    /**
     * Reads up to the end or limit of the input, so the caller must bound it to one message.
     */
    public static DrawAndGuessInfoPush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DrawAndGuessInfoPush().mergeFrom(input);
    }
}

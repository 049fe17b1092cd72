package com.tencent.protobuf.commonStage.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StageInfo extends MessageNano {
    private static volatile StageInfo[] _emptyArray;
    public int roomId;
    public int gameId;

    public static StageInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StageInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public StageInfo() {
        clear();
    }

    public StageInfo clear() {
        this.roomId = 0;
        this.gameId = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.gameId != 0) {
            output.writeUInt32(2, this.gameId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.gameId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.gameId);
        }
        return size;
    }

    @Override
    public StageInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.gameId = input.readUInt32();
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

    public static StageInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StageInfo(), data);
    }

    public static StageInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StageInfo().mergeFrom(input);
    }
}

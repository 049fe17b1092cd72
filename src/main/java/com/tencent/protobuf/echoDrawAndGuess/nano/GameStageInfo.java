/*
 * Describes the current phase of a draw-and-guess round as a protobuf nano message. It holds the
 * draw status, draw start time and time limit, two gift ids, a nested pad-extension message, the
 * drawer's uid, the selection start time, and the double-card time limit. writeTo emits fields 1
 * to 9 in order, each only when non-default, and computeSerializedSize uses the same tests so the
 * sizes agree. mergeFrom overwrites scalars, merges into an existing padEtxInfo, and skips unknown
 * tags.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 画题接龙当前阶段：drawStatus 0 选题、1 作画；uid 作画者；selectStartTime 选题开始（秒）；doubleTimeLimit 双倍卡可用秒数 */
public final class GameStageInfo extends MessageNano {
    private static volatile GameStageInfo[] _emptyArray;
    /**
     * Per the class comment, 0 is topic selection and 1 is drawing. Since 0 is the default and is
     * never written, the selection phase sends no field 1.
     */
    public int drawStatus;
    public long drawStartTime;
    public int drawTimeLimit;
    public int brushGiftId;
    public int padGiftId;
    /**
     * Null until set or parsed, and written only when non-null, as length-delimited field 6.
     */
    public PadExtInfo padEtxInfo;
    public long uid;
    /**
     * In seconds, per the class comment. A uint64 held in a long.
     */
    public long selectStartTime;
    /**
     * Seconds the double card can be used, per the class comment. A uint32 in an int, where 0
     * means the field is not sent.
     */
    public int doubleTimeLimit;

    public static GameStageInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GameStageInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public GameStageInfo() {
        clear();
    }

    public GameStageInfo clear() {
        this.drawStatus = 0;
        this.drawStartTime = 0L;
        this.drawTimeLimit = 0;
        this.brushGiftId = 0;
        this.padGiftId = 0;
        this.padEtxInfo = null;
        this.uid = 0L;
        this.selectStartTime = 0L;
        this.doubleTimeLimit = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.drawStatus != 0) {
            output.writeUInt32(1, this.drawStatus);
        }
        if (this.drawStartTime != 0L) {
            output.writeUInt64(2, this.drawStartTime);
        }
        if (this.drawTimeLimit != 0) {
            output.writeUInt32(3, this.drawTimeLimit);
        }
        if (this.brushGiftId != 0) {
            output.writeUInt32(4, this.brushGiftId);
        }
        if (this.padGiftId != 0) {
            output.writeUInt32(5, this.padGiftId);
        }
        if (this.padEtxInfo != null) {
            output.writeMessage(6, this.padEtxInfo);
        }
        if (this.uid != 0L) {
            output.writeUInt64(7, this.uid);
        }
        if (this.selectStartTime != 0L) {
            output.writeUInt64(8, this.selectStartTime);
        }
        if (this.doubleTimeLimit != 0) {
            output.writeUInt32(9, this.doubleTimeLimit);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.drawStatus != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.drawStatus);
        }
        if (this.drawStartTime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.drawStartTime);
        }
        // Varint length grows with the value. For example, a limit of 90 takes 1 + 1 = 2 bytes,
        // and 300 takes 1 + 2 = 3 bytes.
        if (this.drawTimeLimit != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.drawTimeLimit);
        }
        if (this.brushGiftId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.brushGiftId);
        }
        if (this.padGiftId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.padGiftId);
        }
        if (this.padEtxInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.padEtxInfo);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, this.uid);
        }
        if (this.selectStartTime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(8, this.selectStartTime);
        }
        if (this.doubleTimeLimit != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.doubleTimeLimit);
        }
        return size;
    }

    @Override
    public GameStageInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 8 through 40 are varint fields 1 to 5, 50 is length-delimited field 6, and 56, 64
            // and 72 are varint fields 7 to 9.
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.drawStatus = input.readUInt32();
                    break;
                }
                case 16: {
                    this.drawStartTime = input.readUInt64();
                    break;
                }
                case 24: {
                    this.drawTimeLimit = input.readUInt32();
                    break;
                }
                case 32: {
                    this.brushGiftId = input.readUInt32();
                    break;
                }
                case 40: {
                    this.padGiftId = input.readUInt32();
                    break;
                }
                // Creates the pad info on first sight and then merges into it, so later field-6
                // entries update only the fields they carry.
                case 50: {
                    if (this.padEtxInfo == null) {
                        this.padEtxInfo = new PadExtInfo();
                    }
                    input.readMessage(this.padEtxInfo);
                    break;
                }
                case 56: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 64: {
                    this.selectStartTime = input.readUInt64();
                    break;
                }
                case 72: {
                    this.doubleTimeLimit = input.readUInt32();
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

    /**
     * Throws InvalidProtocolBufferNanoException on malformed or truncated bytes.
     */
    public static GameStageInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GameStageInfo(), data);
    }

    /**
     * Reads to the end or limit of the input, so the caller must bound it to this one message.
     */
    public static GameStageInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GameStageInfo().mergeFrom(input);
    }
}

/*
 * Protobuf nano response holding a list of StageInfo messages as repeated field 1 (tag 10, each
 * element length-delimited). writeTo and computeSerializedSize walk the same array with the same
 * null check, so the size matches what is written. mergeFrom appends the StageInfo objects it
 * parses to whatever the array already holds.
 */
package com.tencent.protobuf.commonStage.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BatchGetStageInfoRsp extends MessageNano {
    /**
     * One shared zero-length array, created lazily on the first call to emptyArray.
     */
    private static volatile BatchGetStageInfoRsp[] _emptyArray;
    public StageInfo[] stageInfos;

    public static BatchGetStageInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchGetStageInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public BatchGetStageInfoRsp() {
        clear();
    }

    public BatchGetStageInfoRsp clear() {
        // Starts from StageInfo's shared empty array; mergeFrom never writes into it but always
        // allocates a new array, so instances never see each other's elements.
        this.stageInfos = StageInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.stageInfos != null && this.stageInfos.length > 0) {
            for (int i = 0; i < this.stageInfos.length; i++) {
                StageInfo element = this.stageInfos[i];
                // Null slots are skipped, so a partly filled array serializes as if it were
                // compacted; the size loop below skips the same slots.
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.stageInfos != null && this.stageInfos.length > 0) {
            for (int i = 0; i < this.stageInfos.length; i++) {
                StageInfo element = this.stageInfos[i];
                if (element != null) {
                    // computeMessageSize counts the tag, the length prefix and the nested
                    // StageInfo's own serialized size.
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public BatchGetStageInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // For a run of n consecutive tag-10 entries, one array of held-plus-n slots is
                    // built; each new slot gets a fresh StageInfo filled by readMessage, which
                    // reads the length prefix and parses only within it.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.stageInfos == null ? 0 : this.stageInfos.length;
                    StageInfo[] newArray = new StageInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.stageInfos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new StageInfo();
                        input.readMessage(newArray[i]);
                        // Consumes the next element's tag; the last element skips this so the
                        // outer loop reads the following field.
                        input.readTag();
                    }
                    newArray[i] = new StageInfo();
                    input.readMessage(newArray[i]);
                    this.stageInfos = newArray;
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false return ends parsing with what has been
                    // read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are malformed.
     */
    public static BatchGetStageInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchGetStageInfoRsp(), data);
    }

    public static BatchGetStageInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BatchGetStageInfoRsp().mergeFrom(input);
    }
}

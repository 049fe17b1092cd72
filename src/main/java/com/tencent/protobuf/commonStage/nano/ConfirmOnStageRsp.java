/*
 * Wraps one optional nested StageInfo as field 1 of a protobuf nano message. A null stageInfo
 * means the field is absent: writeTo and computeSerializedSize both leave it out, and clear resets
 * it to null. Parsing goes through mergeFrom, which reads tags until the input ends and fills or
 * reuses the nested object.
 */
package com.tencent.protobuf.commonStage.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ConfirmOnStageRsp extends MessageNano {
    private static volatile ConfirmOnStageRsp[] _emptyArray;
    public StageInfo stageInfo;

    public static ConfirmOnStageRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ConfirmOnStageRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ConfirmOnStageRsp() {
        clear();
    }

    public ConfirmOnStageRsp clear() {
        stageInfo = null;
        // -1 forces the next size request to recompute instead of using a stale cached value.
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (stageInfo != null) {
            output.writeMessage(1, stageInfo);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (stageInfo != null) {
            // Counts the tag byte, the length prefix and the nested message's own encoded size.
            return size + CodedOutputByteBufferNano.computeMessageSize(1, stageInfo);
        }
        return size;
    }

    public ConfirmOnStageRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with length-delimited wire type, (1 << 3) | 2.
            if (tag == 10) {
                // An existing stageInfo is kept and merged into, so a field that appears twice
                // combines both copies rather than keeping only the last.
                if (this.stageInfo == null) {
                    this.stageInfo = new StageInfo();
                }
                input.readMessage(this.stageInfo);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ConfirmOnStageRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ConfirmOnStageRsp(), data);
    }

    public static ConfirmOnStageRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ConfirmOnStageRsp().mergeFrom(input);
    }
}

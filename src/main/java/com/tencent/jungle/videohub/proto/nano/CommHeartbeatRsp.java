/*
 * Encodes a uint32 heartbeatTime and a repeated list of nested SeqInfo messages as protobuf fields
 * 1 and 2. Zero and empty values are left out of both writeTo and computeSerializedSize, which
 * keeps the two in step. mergeFrom overwrites heartbeatTime each time field 1 appears. It appends
 * each run of SeqInfo entries to the current array, so merging into a reused instance accumulates
 * entries.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CommHeartbeatRsp extends MessageNano {
    private static volatile CommHeartbeatRsp[] _emptyArray;
    /**
     * Omitted from the output when 0. Values of 2^31 and above come back negative from readUInt32.
     */
    public int heartbeatTime;
    public SeqInfo[] seqInfos;

    public static CommHeartbeatRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CommHeartbeatRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public CommHeartbeatRsp() {
        clear();
    }

    public CommHeartbeatRsp clear() {
        this.heartbeatTime = 0;
        // After clear, seqInfos is the shared zero-length array, so writeTo's length check finds
        // nothing to write.
        this.seqInfos = SeqInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.heartbeatTime != 0) {
            output.writeUInt32(1, this.heartbeatTime);
        }
        if (this.seqInfos != null && this.seqInfos.length > 0) {
            for (int i = 0; i < this.seqInfos.length; i++) {
                SeqInfo element = this.seqInfos[i];
                if (element != null) {
                    // Each element gets its own tag 18, then its length and body.
                    // computeMessageSize in computeSerializedSize counts that same tag, length
                    // prefix and body.
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.heartbeatTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.heartbeatTime);
        }
        if (this.seqInfos != null && this.seqInfos.length > 0) {
            for (int i = 0; i < this.seqInfos.length; i++) {
                SeqInfo element = this.seqInfos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public CommHeartbeatRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.heartbeatTime = input.readUInt32();
                    break;
                }
                case 18: {
                    // Returns the number of consecutive tag-18 entries starting at the current one
                    // and leaves the read position unchanged.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.seqInfos == null ? 0 : this.seqInfos.length;
                    SeqInfo[] newArray = new SeqInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.seqInfos, 0, newArray, 0, i);
                    }
                    // Reads every element except the last, each followed by its next tag. Example:
                    // with no prior entries and one tag, newArray has length 1, so this loop body
                    // never runs and only the final read below fills slot 0.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new SeqInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new SeqInfo();
                    input.readMessage(newArray[i]);
                    // The field is reassigned only after every element has been read. If a read
                    // throws partway, the previous array is still in place.
                    this.seqInfos = newArray;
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

    public static CommHeartbeatRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CommHeartbeatRsp(), data);
    }

    public static CommHeartbeatRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CommHeartbeatRsp().mergeFrom(input);
    }
}

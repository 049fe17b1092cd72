/*
 * Holds the reply with a result code, an error message and an optional nested
 * DrawAndGuessBasicInfo, and converts it to and from the protobuf binary wire format. To send it,
 * a caller fills the fields and calls writeTo, which writes only fields that differ from their
 * defaults. To receive it, parseFrom starts from a cleared instance and mergeFrom fills it tag by
 * tag. computeSerializedSize applies the same skip-default tests as writeTo, so the size used for
 * length prefixes matches the bytes written.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 画题接龙信息回包（GetDrawAndGuessGameInfoReq 的回复，也是玩法详情 gameDetail 的内容） */
public final class GetDrawAndGuessGameInfoRsp extends MessageNano {
    /**
     * One shared zero-length array, created on first use and handed out wherever an empty array of
     * this type is needed.
     */
    private static volatile GetDrawAndGuessGameInfoRsp[] _emptyArray;
    public int result;
    public String errMsg;
    public DrawAndGuessBasicInfo basicInfo;

    public static GetDrawAndGuessGameInfoRsp[] emptyArray() {
        // Double-checked locking: the volatile read skips the lock once the array exists, and the
        // second check under the lock stops two threads from each creating one.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetDrawAndGuessGameInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetDrawAndGuessGameInfoRsp() {
        clear();
    }

    public GetDrawAndGuessGameInfoRsp clear() {
        this.result = 0;
        // errMsg must stay non-null, because writeTo and computeSerializedSize call equals on it.
        this.errMsg = "";
        this.basicInfo = null;
        // -1 marks the cached size as unknown, so it is computed again after the fields change.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero, empty and null values are left off the wire. A reader that finds no such field
        // keeps the default that clear set, so the value still comes through.
        if (this.result != 0) {
            output.writeUInt32(1, this.result);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        if (this.basicInfo != null) {
            output.writeMessage(3, this.basicInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each test here must match its twin in writeTo, or a parent that writes this message with
        // a length prefix would announce the wrong byte count.
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        }
        if (!this.errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        if (this.basicInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.basicInfo);
        }
        return size;
    }

    @Override
    public GetDrawAndGuessGameInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0). Tags 18 and 26 are fields 2
                // and 3 as length-delimited (2 << 3 | 2, 3 << 3 | 2).
                case 8: {
                    this.result = input.readUInt32();
                    break;
                }
                case 18: {
                    this.errMsg = input.readString();
                    break;
                }
                case 26: {
                    // An existing basicInfo is reused, so a second field-3 entry merges into it
                    // instead of replacing it.
                    if (this.basicInfo == null) {
                        this.basicInfo = new DrawAndGuessBasicInfo();
                    }
                    input.readMessage(this.basicInfo);
                    break;
                }
                default: {
                    // Unrecognised fields are skipped. A false result, as for an end-group tag,
                    // ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetDrawAndGuessGameInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetDrawAndGuessGameInfoRsp(), data);
    }

    public static GetDrawAndGuessGameInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetDrawAndGuessGameInfoRsp().mergeFrom(input);
    }
}

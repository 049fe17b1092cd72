/*
 * Response message carrying an int32 result code, a message string and two int64 amounts, balance
 * and money, in protobuf nano wire format. Fields at their defaults (0, 0L or "") are left out
 * when writing, so a decoded zero cannot be told apart from a missing field. computeSerializedSize
 * mirrors writeTo field by field, and mergeFrom reads the values back by tag.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class GetRedPacketRsp extends MessageNano
{
    private static volatile GetRedPacketRsp[] _emptyArray;
    public int retCode;
    public String retMsg;
    public long balance;
    public long money;

    public static GetRedPacketRsp[] emptyArray()
    {
        if (_emptyArray == null)
        {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null)
                {
                    _emptyArray = new GetRedPacketRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetRedPacketRsp()
    {
        clear();
    }

    /**
     * retMsg is reset to "" rather than null because writeTo and computeSerializedSize call equals
     * on it.
     */
    public GetRedPacketRsp clear() {
        retCode = 0;
        retMsg = "";
        balance = 0L;
        money = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // optional int32 ret_code = 1;
        if (retCode != 0) {
            // A negative retCode is sign-extended to a ten-byte varint. With its tag, retCode -1
            // costs 11 bytes, while retCode 1 costs 2.
            output.writeInt32(1, retCode);
        }
        // optional string ret_msg = 2;
        if (!retMsg.equals("")) {
            output.writeString(2, retMsg);
        }
        // optional int64 balance = 3;
        if (balance != 0L) {
            output.writeInt64(3, balance);
        }
        // optional int64 money = 4;
        if (money != 0L) {
            output.writeInt64(4, money);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // optional int32 ret_code = 1;
        if (retCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, retCode);
        }
        // optional string ret_msg = 2;
        if (!retMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, retMsg);
        }
        // optional int64 balance = 3;
        if (balance != 0L) {
            // For example, balance 300 takes tag byte 24 plus the two-byte varint for 300, 3 bytes
            // in total.
            size += CodedOutputByteBufferNano.computeInt64Size(3, balance);
        }
        // optional int64 money = 4;
        if (money != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, money);
        }
        return size;
    }

    @Override
    public GetRedPacketRsp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 24 and 32 are fields 1, 3 and 4 with varint wire type 0, and 18 is field 2,
            // length-delimited.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // An unrecognized tag is skipped without being stored here. A false result,
                    // given for an end-group tag, ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.retCode = input.readInt32();
                    break;
                }
                case 18: {
                    this.retMsg = input.readString();
                    break;
                }
                case 24: {
                    this.balance = input.readInt64();
                    break;
                }
                case 32: {
                    // A later occurrence of the same tag overwrites the earlier value.
                    this.money = input.readInt64();
                    break;
                }
            }
        }
    }

    public static GetRedPacketRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRedPacketRsp(), data);
    }

    public static GetRedPacketRsp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return new GetRedPacketRsp().mergeFrom(input);
    }
}

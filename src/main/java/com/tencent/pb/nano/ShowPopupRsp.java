/*
 * Response message with an int32 result code, a message string and an int32 showPopup value, in
 * protobuf nano wire format. writeTo and computeSerializedSize agree on which fields appear,
 * skipping zeros and the empty string. mergeFrom reads them back by tag, so a showPopup of 0
 * decodes the same whether it was sent or not.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class ShowPopupRsp extends MessageNano
{
    private static volatile ShowPopupRsp[] _emptyArray;
    public int retCode;
    public String retMsg;
    public int showPopup;

    /**
     * Lazily builds one shared zero-length array under the library lock with a double check, so
     * concurrent first calls still return the same instance.
     */
    public static ShowPopupRsp[] emptyArray()
    {
        if (_emptyArray == null)
        {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null)
                {
                    _emptyArray = new ShowPopupRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ShowPopupRsp()
    {
        clear();
    }

    public ShowPopupRsp clear() {
        retCode = 0;
        retMsg = "";
        showPopup = 0;
        // -1 tells the base class that any cached size is stale after a reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // optional int32 ret_code = 1;
        if (retCode != 0) {
            output.writeInt32(1, retCode);
        }
        // optional string ret_msg = 2;
        if (!retMsg.equals("")) {
            output.writeString(2, retMsg);
        }
        // optional int32 show_popup = 3;
        if (showPopup != 0) {
            output.writeInt32(3, showPopup);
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
        // optional int32 show_popup = 3;
        if (showPopup != 0) {
            // Counts the tag byte plus the varint: showPopup 1 adds 2 bytes, and showPopup -1 adds
            // 11.
            size += CodedOutputByteBufferNano.computeInt32Size(3, showPopup);
        }
        return size;
    }

    @Override
    public ShowPopupRsp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // An unknown tag is skipped and parsing continues. A false result, returned
                    // for an end-group tag, ends this message.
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
                    this.showPopup = input.readInt32();
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException if data is not a well-formed encoding.
     */
    public static ShowPopupRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ShowPopupRsp(), data);
    }

    public static ShowPopupRsp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return new ShowPopupRsp().mergeFrom(input);
    }
}

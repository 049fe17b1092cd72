/*
 * Request message holding an optional nested DeviceInfo, a channel id string and an int32 tnow,
 * encoded with protobuf nano. It follows the same scheme as GetRedPacketReq with one extra varint
 * field 3. Null, empty or zero fields are skipped on write, and mergeFrom restores them by tag.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class ShowPopupReq extends MessageNano
{
    private static volatile ShowPopupReq[] _emptyArray;
    public DeviceInfo deviceInfo;
    public String channelId;
    public int tnow;

    public static ShowPopupReq[] emptyArray()
    {
        if (_emptyArray == null)
        {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null)
                {
                    _emptyArray = new ShowPopupReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ShowPopupReq()
    {
        clear();
    }

    public ShowPopupReq clear() {
        // deviceInfo is left null so field 1 is omitted until a caller assigns one. channelId must
        // stay non-null for the equals check in writeTo.
        deviceInfo = null;
        channelId = "";
        tnow = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // optional DeviceInfo device_info = 1;
        if (deviceInfo != null) {
            output.writeMessage(1, deviceInfo);
        }
        // optional string channel_id = 2;
        if (!channelId.equals("")) {
            output.writeString(2, channelId);
        }
        // optional int32 tnow = 3;
        if (tnow != 0) {
            // tnow is written only when non-zero, so a zero value is never sent. Negative values
            // take ten bytes as a sign-extended varint.
            output.writeInt32(3, tnow);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // optional DeviceInfo device_info = 1;
        if (deviceInfo != null) {
            // Size must match what writeTo produces. For example, a nested DeviceInfo with only
            // androidId "ab" is 4 bytes itself, so it adds 1 tag byte + 1 length byte + 4 = 6.
            size += CodedOutputByteBufferNano.computeMessageSize(1, deviceInfo);
        }
        // optional string channel_id = 2;
        if (!channelId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, channelId);
        }
        // optional int32 tnow = 3;
        if (tnow != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, tnow);
        }
        return size;
    }

    @Override
    public ShowPopupReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    // Creates the nested DeviceInfo the first time tag 10 appears and merges later
                    // copies into the same instance.
                    if (this.deviceInfo == null) {
                        this.deviceInfo = new DeviceInfo();
                    }
                    input.readMessage(this.deviceInfo);
                    break;
                }
                case 18: {
                    this.channelId = input.readString();
                    break;
                }
                case 24: {
                    // Tag 24 is field 3 with varint wire type, and a repeated tnow keeps the last
                    // value.
                    this.tnow = input.readInt32();
                    break;
                }
            }
        }
    }

    public static ShowPopupReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ShowPopupReq(), data);
    }

    public static ShowPopupReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return new ShowPopupReq().mergeFrom(input);
    }
}

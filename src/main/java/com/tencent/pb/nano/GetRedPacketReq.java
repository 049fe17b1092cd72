/*
 * Request message pairing an optional nested DeviceInfo with a channel id string, serialized
 * through the protobuf nano base class. writeTo and computeSerializedSize skip a null deviceInfo
 * and an empty channelId, and mergeFrom fills the fields back in by tag.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class GetRedPacketReq extends MessageNano
{
    private static volatile GetRedPacketReq[] _emptyArray;
    public DeviceInfo deviceInfo;
    public String channelId;

    public static GetRedPacketReq[] emptyArray()
    {
        if (_emptyArray == null)
        {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null)
                {
                    _emptyArray = new GetRedPacketReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetRedPacketReq()
    {
        clear();
    }

    public GetRedPacketReq clear() {
        // deviceInfo starts null, meaning field 1 is left out. channelId starts as "" because
        // writeTo calls equals on it and would throw on null.
        deviceInfo = null;
        channelId = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // optional DeviceInfo device_info = 1;
        if (deviceInfo != null) {
            // Any non-null deviceInfo is written, even one whose fields are all empty (as tag 10
            // plus a zero length), so the receiver still ends up with a non-null deviceInfo.
            output.writeMessage(1, deviceInfo);
        }
        // optional string channel_id = 2;
        if (!channelId.equals("")) {
            output.writeString(2, channelId);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // optional DeviceInfo device_info = 1;
        if (deviceInfo != null) {
            // Adds the tag size, the length varint and the nested size; for example, an empty
            // DeviceInfo counts 2 bytes.
            size += CodedOutputByteBufferNano.computeMessageSize(1, deviceInfo);
        }
        // optional string channel_id = 2;
        if (!channelId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, channelId);
        }
        return size;
    }

    @Override
    public GetRedPacketReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    // Reuses an existing DeviceInfo, so a repeated field 1 is merged into it
                    // rather than replacing it: strings present in the later copy overwrite, and
                    // the others stay.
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
            }
        }
    }

    public static GetRedPacketReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRedPacketReq(), data);
    }

    public static GetRedPacketReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return new GetRedPacketReq().mergeFrom(input);
    }
}

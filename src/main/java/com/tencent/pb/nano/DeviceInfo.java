/*
 * Holds six string identifiers of a device as a protobuf nano message and converts it to and from
 * the wire format. clear sets every field to the empty string, writeTo and computeSerializedSize
 * emit only the non-empty ones in field-number order, and mergeFrom reads them back by tag.
 * GetRedPacketReq and ShowPopupReq embed it as their field 1. Empty strings are never written, so
 * an empty identifier and an absent one decode the same way.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class DeviceInfo extends MessageNano
{
    private static volatile DeviceInfo[] _emptyArray;
    public String androidImei;
    public String androidId;
    public String androidOaid;
    public String iosDeviceId;
    public String iosIdfa;
    public String qimei;

    /**
     * Builds the shared zero-length array once, using double-checked locking on the library-wide
     * lock. The volatile field makes the finished array visible to every thread.
     */
    public static DeviceInfo[] emptyArray()
    {
        if (_emptyArray == null)
        {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null)
                {
                    _emptyArray = new DeviceInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public DeviceInfo()
    {
        clear();
    }

    /**
     * Strings are reset to "" rather than null because writeTo and computeSerializedSize call
     * equals on each one and would throw on null. cachedSize -1 marks any stored size as stale.
     */
    public DeviceInfo clear()
    {
        androidImei = "";
        qimei = "";
        iosDeviceId = "";
        androidId = "";
        androidOaid = "";
        iosIdfa = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // optional string android_imei = 1;
        if (!androidImei.equals("")) {
            // Fields are written in field-number order, not declaration order: qimei is field 2
            // and androidId is field 4.
            output.writeString(1, androidImei);
        }
        // optional string qimei = 2;
        if (!qimei.equals("")) {
            output.writeString(2, qimei);
        }
        // optional string ios_device_id = 3;
        if (!iosDeviceId.equals("")) {
            output.writeString(3, iosDeviceId);
        }
        // optional string android_id = 4;
        if (!androidId.equals("")) {
            output.writeString(4, androidId);
        }
        // optional string android_oaid = 5;
        if (!androidOaid.equals("")) {
            output.writeString(5, androidOaid);
        }
        // optional string ios_idfa = 6;
        if (!iosIdfa.equals("")) {
            output.writeString(6, iosIdfa);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        // Must test exactly the conditions writeTo tests, or a length prefix written for this
        // message inside another would not match its bytes. For example, androidImei "abc" alone
        // counts 1 tag byte + 1 length byte + 3 = 5.
        int size = super.computeSerializedSize();
        // optional string android_imei = 1;
        if (!androidImei.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, androidImei);
        }
        // optional string qimei = 2;
        if (!qimei.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, qimei);
        }
        // optional string ios_device_id = 3;
        if (!iosDeviceId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, iosDeviceId);
        }
        // optional string android_id = 4;
        if (!androidId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, androidId);
        }
        // optional string android_oaid = 5;
        if (!androidOaid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, androidOaid);
        }
        // optional string ios_idfa = 6;
        if (!iosIdfa.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, iosIdfa);
        }
        return size;
    }

    @Override
    public DeviceInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // A tag is the field number shifted left three bits OR wire type 2, so 10 is field 1,
            // 18 is field 2, and so on up to 50 for field 6.
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input, which ends the message.
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    // If a field appears more than once, the last value wins. Fields absent from
                    // the input keep whatever value this object already had.
                    this.androidImei = input.readString();
                    break;
                }
                case 18: {
                    this.qimei = input.readString();
                    break;
                }
                case 26: {
                    this.iosDeviceId = input.readString();
                    break;
                }
                case 34: {
                    this.androidId = input.readString();
                    break;
                }
                case 42: {
                    this.androidOaid = input.readString();
                    break;
                }
                case 50: {
                    this.iosIdfa = input.readString();
                    break;
                }
            }
        }
    }

    public static DeviceInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DeviceInfo(), data);
    }

    public static DeviceInfo parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return new DeviceInfo().mergeFrom(input);
    }
}

/*
 * Bundles client context values with a list of ReportItem messages and maps them to protobuf
 * fields 1 to 15. The fields are ids stored as uint64 longs, small codes stored as uint32 ints,
 * and text values stored as strings. writeTo walks the fields in ascending field-number order and
 * skips defaults; computeSerializedSize repeats that walk to give the exact byte count. mergeFrom
 * dispatches on each tag, overwrites a scalar field whenever its tag appears, and appends report
 * items, leaving any field absent from the input at its current value.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 通用上报 */
public final class CommonReportReq extends MessageNano {
    private static volatile CommonReportReq[] _emptyArray;
    /**
     * Sent as uint64 in a signed long. Values of 2^63 or more read back negative, and the same
     * holds for odid and qqUin.
     */
    public long channelId;
    public String fromId;
    public String macpara;
    public String macVersion;
    public long odid;
    public long qqUin;
    /**
     * platform, network and type are all sent as uint32, so values of 2^31 or more read back as
     * negative ints.
     */
    public int platform;
    public String sdkVersion;
    public String shellVersion;
    public String screen;
    public String sysVersion;
    public int network;
    public String uuid;
    public int type;
    /**
     * Repeated field 15; each element is a separately length-prefixed ReportItem.
     */
    public ReportItem[] listReportItem;

    public static CommonReportReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CommonReportReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CommonReportReq() {
        clear();
    }

    public CommonReportReq clear() {
        this.channelId = 0L;
        this.fromId = "";
        this.macpara = "";
        this.macVersion = "";
        this.odid = 0L;
        this.qqUin = 0L;
        this.platform = 0;
        this.sdkVersion = "";
        this.shellVersion = "";
        this.screen = "";
        this.sysVersion = "";
        this.network = 0;
        this.uuid = "";
        this.type = 0;
        // Every string field starts as "" and every numeric field as 0. Those are exactly the
        // values writeTo leaves out, so a freshly cleared request carrying no report items
        // serializes to zero bytes.
        this.listReportItem = ReportItem.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The fields are written in ascending field-number order. Each one is guarded by a default
        // check that computeSerializedSize repeats in the same order, so the size matches the
        // bytes emitted. Every string field must be non-null, because equals is called on it.
        if (this.channelId != 0L) {
            output.writeUInt64(1, this.channelId);
        }
        if (!this.fromId.equals("")) {
            output.writeString(2, this.fromId);
        }
        if (!this.macpara.equals("")) {
            output.writeString(3, this.macpara);
        }
        if (!this.macVersion.equals("")) {
            output.writeString(4, this.macVersion);
        }
        if (this.odid != 0L) {
            output.writeUInt64(5, this.odid);
        }
        if (this.qqUin != 0L) {
            output.writeUInt64(6, this.qqUin);
        }
        if (this.platform != 0) {
            output.writeUInt32(7, this.platform);
        }
        if (!this.sdkVersion.equals("")) {
            output.writeString(8, this.sdkVersion);
        }
        if (!this.shellVersion.equals("")) {
            output.writeString(9, this.shellVersion);
        }
        if (!this.screen.equals("")) {
            output.writeString(10, this.screen);
        }
        if (!this.sysVersion.equals("")) {
            output.writeString(11, this.sysVersion);
        }
        if (this.network != 0) {
            output.writeUInt32(12, this.network);
        }
        if (!this.uuid.equals("")) {
            output.writeString(13, this.uuid);
        }
        if (this.type != 0) {
            output.writeUInt32(14, this.type);
        }
        // Null slots in listReportItem are skipped, and the size loop skips them too, so the two
        // totals agree.
        if (this.listReportItem != null && this.listReportItem.length > 0) {
            for (int i = 0; i < this.listReportItem.length; i++) {
                ReportItem element = this.listReportItem[i];
                if (element != null) {
                    output.writeMessage(15, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The total is the sum of tag, length and value bytes for each field actually written.
        // Example: type = 3 costs one tag byte plus one varint byte, so 2 bytes; type = 0 costs
        // nothing.
        int size = super.computeSerializedSize();
        if (this.channelId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.channelId);
        }
        if (!this.fromId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.fromId);
        }
        if (!this.macpara.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.macpara);
        }
        if (!this.macVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.macVersion);
        }
        if (this.odid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.odid);
        }
        if (this.qqUin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(6, this.qqUin);
        }
        if (this.platform != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.platform);
        }
        if (!this.sdkVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.sdkVersion);
        }
        if (!this.shellVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.shellVersion);
        }
        if (!this.screen.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.screen);
        }
        if (!this.sysVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.sysVersion);
        }
        if (this.network != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(12, this.network);
        }
        if (!this.uuid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(13, this.uuid);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(14, this.type);
        }
        if (this.listReportItem != null && this.listReportItem.length > 0) {
            for (int i = 0; i < this.listReportItem.length; i++) {
                ReportItem element = this.listReportItem[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(15, element);
                }
            }
        }
        return size;
    }

    @Override
    public CommonReportReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each case label is (field << 3) | wireType. Varint fields use type 0: 8, 40, 48,
                // 56, 96 and 112 are fields 1, 5, 6, 7, 12 and 14. String and message fields use
                // type 2: for example, 106 is field 13 and 122 is field 15.
                case 8: {
                    this.channelId = input.readUInt64();
                    break;
                }
                case 18: {
                    this.fromId = input.readString();
                    break;
                }
                case 26: {
                    this.macpara = input.readString();
                    break;
                }
                case 34: {
                    this.macVersion = input.readString();
                    break;
                }
                case 40: {
                    this.odid = input.readUInt64();
                    break;
                }
                case 48: {
                    this.qqUin = input.readUInt64();
                    break;
                }
                case 56: {
                    this.platform = input.readUInt32();
                    break;
                }
                case 66: {
                    this.sdkVersion = input.readString();
                    break;
                }
                case 74: {
                    this.shellVersion = input.readString();
                    break;
                }
                case 82: {
                    this.screen = input.readString();
                    break;
                }
                case 90: {
                    this.sysVersion = input.readString();
                    break;
                }
                case 96: {
                    this.network = input.readUInt32();
                    break;
                }
                case 106: {
                    this.uuid = input.readString();
                    break;
                }
                case 112: {
                    this.type = input.readUInt32();
                    break;
                }
                // Counts the run of consecutive tag-122 entries, then extends listReportItem by
                // that many slots after copying the existing items. Example: 1 existing item and a
                // run of 2 tags give 3 slots, with the new items parsed into slots 1 and 2.
                case 122: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 122);
                    int i = this.listReportItem == null ? 0 : this.listReportItem.length;
                    ReportItem[] newArray = new ReportItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.listReportItem, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ReportItem();
                        input.readMessage(newArray[i]);
                        // Reads the tag before each following item in the run. The final item is
                        // read without it, so the next tag stays for the outer loop.
                        input.readTag();
                    }
                    newArray[i] = new ReportItem();
                    input.readMessage(newArray[i]);
                    this.listReportItem = newArray;
                    break;
                }
                default: {
                    // Any tag not listed above is skipped, and the loop continues with the next
                    // tag. The loop returns early only when parseUnknownField reports an end-group
                    // tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static CommonReportReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CommonReportReq(), data);
    }

    /**
     * Reads until the input ends or an end-group tag is met, so the stream should be limited to
     * this message's bytes.
     */
    public static CommonReportReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CommonReportReq().mergeFrom(input);
    }
}

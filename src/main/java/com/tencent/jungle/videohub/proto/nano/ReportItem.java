/*
 * Represents one report record as protobuf fields 1 through 9: six string fields, a uint64 action
 * time, two uint32 counters and a repeated list of nested ReportValue messages. writeTo and
 * computeSerializedSize walk the fields in the same order with the same default tests. For the
 * list, both skip null slots, which keeps the computed size equal to the written bytes. mergeFrom
 * assigns scalars so that the last value wins, and it appends every parsed ReportValue to the
 * existing array instead of replacing it.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 上报条目 */
public final class ReportItem extends MessageNano {
    private static volatile ReportItem[] _emptyArray;
    public String tid;
    public String action;
    public String module;
    public String roomid;
    public long actionTime;
    public String opername;
    public int cycle;
    public int dayCycle;
    /**
     * Not null after clear: it defaults to ReportValue's shared empty array, so an item with no
     * values writes nothing for field 9.
     */
    public ReportValue[] listReportValue;

    public static ReportItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReportItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReportItem() {
        clear();
    }

    public ReportItem clear() {
        this.tid = "";
        this.action = "";
        this.module = "";
        this.roomid = "";
        this.actionTime = 0L;
        this.opername = "";
        this.cycle = 0;
        this.dayCycle = 0;
        this.listReportValue = ReportValue.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The default empty string counts as unset, so each string field is written only when it
        // has content. The same holds for the zero numbers below.
        if (!this.tid.equals("")) {
            output.writeString(1, this.tid);
        }
        if (!this.action.equals("")) {
            output.writeString(2, this.action);
        }
        if (!this.module.equals("")) {
            output.writeString(3, this.module);
        }
        if (!this.roomid.equals("")) {
            output.writeString(4, this.roomid);
        }
        if (this.actionTime != 0L) {
            output.writeUInt64(5, this.actionTime);
        }
        if (!this.opername.equals("")) {
            output.writeString(6, this.opername);
        }
        if (this.cycle != 0) {
            output.writeUInt32(7, this.cycle);
        }
        if (this.dayCycle != 0) {
            output.writeUInt32(8, this.dayCycle);
        }
        // Each non-null element becomes its own field-9 record with a tag and a length prefix.
        // Null entries are skipped, so the parsed list can be shorter than the array that was
        // written.
        if (this.listReportValue != null && this.listReportValue.length > 0) {
            for (int i = 0; i < this.listReportValue.length; i++) {
                ReportValue element = this.listReportValue[i];
                if (element != null) {
                    output.writeMessage(9, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.tid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.tid);
        }
        if (!this.action.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.action);
        }
        if (!this.module.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.module);
        }
        if (!this.roomid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.roomid);
        }
        if (this.actionTime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.actionTime);
        }
        if (!this.opername.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.opername);
        }
        if (this.cycle != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.cycle);
        }
        if (this.dayCycle != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.dayCycle);
        }
        if (this.listReportValue != null && this.listReportValue.length > 0) {
            for (int i = 0; i < this.listReportValue.length; i++) {
                ReportValue element = this.listReportValue[i];
                if (element != null) {
                    // Skips the same null entries as writeTo; counting them here would make the
                    // size exceed the written bytes.
                    size += CodedOutputByteBufferNano.computeMessageSize(9, element);
                }
            }
        }
        return size;
    }

    @Override
    public ReportItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.tid = input.readString();
                    break;
                }
                case 18: {
                    this.action = input.readString();
                    break;
                }
                case 26: {
                    this.module = input.readString();
                    break;
                }
                case 34: {
                    this.roomid = input.readString();
                    break;
                }
                case 40: {
                    this.actionTime = input.readUInt64();
                    break;
                }
                case 50: {
                    this.opername = input.readString();
                    break;
                }
                case 56: {
                    this.cycle = input.readUInt32();
                    break;
                }
                case 64: {
                    this.dayCycle = input.readUInt32();
                    break;
                }
                // Tag 74 is field 9, length-delimited (9 << 3 | 2).
                case 74: {
                    // Counts how many field-9 records follow back to back, starting at the current
                    // one, and leaves the read position unchanged. This lets the array be sized
                    // once for the whole run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                    // i starts at the current length, so new elements are appended after any
                    // parsed by an earlier run of field 9.
                    int i = this.listReportValue == null ? 0 : this.listReportValue.length;
                    ReportValue[] newArray = new ReportValue[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.listReportValue, 0, newArray, 0, i);
                    }
                    // Every element except the last is followed by a readTag that consumes the
                    // next field-9 tag in the run. For example, with 2 existing values and a run
                    // of 3, i takes 2 and 3 here and slot 4 is filled below.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ReportValue();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element is read without consuming a tag, so the outer loop's
                    // readTag sees whatever field comes after the run.
                    newArray[i] = new ReportValue();
                    input.readMessage(newArray[i]);
                    // Field-9 records separated by other fields form separate runs, and each run
                    // reaches this case and grows the array again.
                    this.listReportValue = newArray;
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

    public static ReportItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReportItem(), data);
    }

    public static ReportItem parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReportItem().mergeFrom(input);
    }
}

// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): the base of every message field,
// with the factories the generated message classes call. The wire work is done through protobuf-javanano's coded streams.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public abstract class PBField<T> {

    static final int WIRE_VARINT = 0;
    static final int WIRE_FIXED64 = 1;
    static final int WIRE_LENGTH_DELIMITED = 2;
    static final int WIRE_FIXED32 = 5;

    protected boolean hasFlag;

    public boolean has() {
        return hasFlag;
    }

    public void setHasFlag(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }

    public abstract void clear();

    /** Size on the wire of this field under tag (0 when it isn't set). */
    abstract int computeSize(int tag);

    abstract void writeTo(CodedOutputByteBufferNano out, int tag) throws IOException;

    /** Reads one occurrence whose tag (with its wire type) was just read. */
    abstract void readFrom(CodedInputByteBufferNano in, int tag) throws IOException;

    public static PBUInt32Field initUInt32(int value) {
        return new PBUInt32Field(value, false);
    }

    public static PBUInt64Field initUInt64(long value) {
        return new PBUInt64Field(value, false);
    }

    public static PBInt32Field initInt32(int value) {
        return new PBInt32Field(value, false);
    }

    public static PBInt64Field initInt64(long value) {
        return new PBInt64Field(value, false);
    }

    public static PBSInt32Field initSInt32(int value) {
        return new PBSInt32Field(value, false);
    }

    public static PBEnumField initEnum(int value) {
        return new PBEnumField(value, false);
    }

    public static PBBoolField initBool(boolean value) {
        return new PBBoolField(value, false);
    }

    public static PBFloatField initFloat(float value) {
        return new PBFloatField(value, false);
    }

    public static PBDoubleField initDouble(double value) {
        return new PBDoubleField(value, false);
    }

    public static PBStringField initString(String value) {
        return new PBStringField(value, false);
    }

    public static PBBytesField initBytes(ByteStringMicro value) {
        return new PBBytesField(value, false);
    }

    public static <T> PBRepeatField<T> initRepeat(PBField<T> helper) {
        return new PBRepeatField<T>((PBPrimitiveField<T>) helper);
    }

    public static <T extends MessageMicro<T>> PBRepeatMessageField<T> initRepeatMessage(Class<T> cls) {
        return new PBRepeatMessageField<T>(cls);
    }
}

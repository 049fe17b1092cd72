// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): a unsigned 64-bit varint message field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBUInt64Field extends PBPrimitiveField<Long> {

    public static final PBUInt64Field __repeatHelper__ = new PBUInt64Field(0L, false);

    private final long initialValue;
    private long value;

    public PBUInt64Field(long value, boolean hasFlag) {
        this.initialValue = value;
        this.value = value;
        this.hasFlag = hasFlag;
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
        hasFlag = true;
    }

    @Override
    int wireType() {
        return WIRE_VARINT;
    }

    @Override
    Long readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readUInt64();
    }

    @Override
    int valueSize(Long value) {
        return CodedOutputByteBufferNano.computeUInt64SizeNoTag(value);
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Long value) throws IOException {
        out.writeUInt64NoTag(value);
    }

    @Override
    Long boxed() {
        return value;
    }

    @Override
    void setBoxed(Long value) {
        this.value = value;
    }

    @Override
    Long initial() {
        return initialValue;
    }
}

// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): a signed 64-bit varint message field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBInt64Field extends PBPrimitiveField<Long> {

    private final long initialValue;
    private long value;

    public PBInt64Field(long value, boolean hasFlag) {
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
        return in.readInt64();
    }

    @Override
    int valueSize(Long value) {
        return CodedOutputByteBufferNano.computeInt64SizeNoTag(value);
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Long value) throws IOException {
        out.writeInt64NoTag(value);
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

// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): a 64-bit double message field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBDoubleField extends PBPrimitiveField<Double> {

    private final double initialValue;
    private double value;

    public PBDoubleField(double value, boolean hasFlag) {
        this.initialValue = value;
        this.value = value;
        this.hasFlag = hasFlag;
    }

    public double get() {
        return value;
    }

    public void set(double value) {
        this.value = value;
        hasFlag = true;
    }

    @Override
    int wireType() {
        return WIRE_FIXED64;
    }

    @Override
    Double readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readDouble();
    }

    @Override
    int valueSize(Double value) {
        return CodedOutputByteBufferNano.computeDoubleSizeNoTag(value);
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Double value) throws IOException {
        out.writeDoubleNoTag(value);
    }

    @Override
    Double boxed() {
        return value;
    }

    @Override
    void setBoxed(Double value) {
        this.value = value;
    }

    @Override
    Double initial() {
        return initialValue;
    }
}

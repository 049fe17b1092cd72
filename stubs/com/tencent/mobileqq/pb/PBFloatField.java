// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): a 32-bit float message field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBFloatField extends PBPrimitiveField<Float> {

    private final float initialValue;
    private float value;

    public PBFloatField(float value, boolean hasFlag) {
        this.initialValue = value;
        this.value = value;
        this.hasFlag = hasFlag;
    }

    public float get() {
        return value;
    }

    public void set(float value) {
        this.value = value;
        hasFlag = true;
    }

    @Override
    int wireType() {
        return WIRE_FIXED32;
    }

    @Override
    Float readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readFloat();
    }

    @Override
    int valueSize(Float value) {
        return CodedOutputByteBufferNano.computeFloatSizeNoTag(value);
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Float value) throws IOException {
        out.writeFloatNoTag(value);
    }

    @Override
    Float boxed() {
        return value;
    }

    @Override
    void setBoxed(Float value) {
        this.value = value;
    }

    @Override
    Float initial() {
        return initialValue;
    }
}

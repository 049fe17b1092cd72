// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): a bool varint message field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBBoolField extends PBPrimitiveField<Boolean> {

    private final boolean initialValue;
    private boolean value;

    public PBBoolField(boolean value, boolean hasFlag) {
        this.initialValue = value;
        this.value = value;
        this.hasFlag = hasFlag;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
        hasFlag = true;
    }

    @Override
    int wireType() {
        return WIRE_VARINT;
    }

    @Override
    Boolean readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readBool();
    }

    @Override
    int valueSize(Boolean value) {
        return CodedOutputByteBufferNano.computeBoolSizeNoTag(value);
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Boolean value) throws IOException {
        out.writeBoolNoTag(value);
    }

    @Override
    Boolean boxed() {
        return value;
    }

    @Override
    void setBoxed(Boolean value) {
        this.value = value;
    }

    @Override
    Boolean initial() {
        return initialValue;
    }
}

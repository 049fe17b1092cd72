// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): a UTF-8 string message field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBStringField extends PBPrimitiveField<String> {

    public static final PBStringField __repeatHelper__ = new PBStringField("", false);

    private final String initialValue;
    private String value;

    public PBStringField(String value, boolean hasFlag) {
        this.initialValue = value;
        this.value = value;
        this.hasFlag = hasFlag;
    }

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
        hasFlag = true;
    }

    @Override
    int wireType() {
        return WIRE_LENGTH_DELIMITED;
    }

    @Override
    String readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readString();
    }

    @Override
    int valueSize(String value) {
        return CodedOutputByteBufferNano.computeStringSizeNoTag(value);
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, String value) throws IOException {
        out.writeStringNoTag(value);
    }

    @Override
    String boxed() {
        return value;
    }

    @Override
    void setBoxed(String value) {
        this.value = value;
    }

    @Override
    String initial() {
        return initialValue;
    }
}

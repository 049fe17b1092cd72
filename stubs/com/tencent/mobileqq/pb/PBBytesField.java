// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): a byte string message field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBBytesField extends PBPrimitiveField<ByteStringMicro> {

    public static final PBBytesField __repeatHelper__ = new PBBytesField(ByteStringMicro.EMPTY, false);

    private final ByteStringMicro initialValue;
    private ByteStringMicro value;

    public PBBytesField(ByteStringMicro value, boolean hasFlag) {
        this.initialValue = value;
        this.value = value;
        this.hasFlag = hasFlag;
    }

    public ByteStringMicro get() {
        return value;
    }

    public void set(ByteStringMicro value) {
        this.value = value;
        hasFlag = true;
    }

    @Override
    int wireType() {
        return WIRE_LENGTH_DELIMITED;
    }

    @Override
    ByteStringMicro readValue(CodedInputByteBufferNano in) throws IOException {
        return ByteStringMicro.copyFrom(in.readBytes());
    }

    @Override
    int valueSize(ByteStringMicro value) {
        return CodedOutputByteBufferNano.computeBytesSizeNoTag(value.toByteArray());
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, ByteStringMicro value) throws IOException {
        out.writeBytesNoTag(value.toByteArray());
    }

    @Override
    ByteStringMicro boxed() {
        return value;
    }

    @Override
    void setBoxed(ByteStringMicro value) {
        this.value = value;
    }

    @Override
    ByteStringMicro initial() {
        return initialValue;
    }
}

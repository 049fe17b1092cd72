// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): a unsigned 32-bit varint message field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBUInt32Field extends PBPrimitiveField<Integer> {

    public static final PBUInt32Field __repeatHelper__ = new PBUInt32Field(0, false);

    private final int initialValue;
    private int value;

    public PBUInt32Field(int value, boolean hasFlag) {
        this.initialValue = value;
        this.value = value;
        this.hasFlag = hasFlag;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
        hasFlag = true;
    }

    @Override
    int wireType() {
        return WIRE_VARINT;
    }

    @Override
    Integer readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readUInt32();
    }

    @Override
    int valueSize(Integer value) {
        return CodedOutputByteBufferNano.computeUInt32SizeNoTag(value);
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Integer value) throws IOException {
        out.writeUInt32NoTag(value);
    }

    @Override
    Integer boxed() {
        return value;
    }

    @Override
    void setBoxed(Integer value) {
        this.value = value;
    }

    @Override
    Integer initial() {
        return initialValue;
    }
}

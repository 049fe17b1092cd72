// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): a single scalar field; each typed
// field says how its value goes on the wire, and its static __repeatHelper__ does the same for repeated fields.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public abstract class PBPrimitiveField<T> extends PBField<T> {

    abstract int wireType();

    abstract T readValue(CodedInputByteBufferNano in) throws IOException;

    abstract int valueSize(T value);

    abstract void writeValue(CodedOutputByteBufferNano out, T value) throws IOException;

    abstract T boxed();

    abstract void setBoxed(T value);

    abstract T initial();

    @Override
    public void clear() {
        setBoxed(initial());
        hasFlag = false;
    }

    @Override
    int computeSize(int tag) {
        return hasFlag ? CodedOutputByteBufferNano.computeRawVarint32Size(tag) + valueSize(boxed()) : 0;
    }

    @Override
    void writeTo(CodedOutputByteBufferNano out, int tag) throws IOException {
        if (hasFlag) {
            out.writeRawVarint32(tag);
            writeValue(out, boxed());
        }
    }

    @Override
    void readFrom(CodedInputByteBufferNano in, int tag) throws IOException {
        setBoxed(readValue(in));
        hasFlag = true;
    }
}

// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): a repeated scalar field; its elements
// go on the wire through the element type's helper, packed when the field's tag says length-delimited.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PBRepeatField<T> extends PBField<List<T>> {

    private final PBPrimitiveField<T> helper;
    private List<T> value = new ArrayList<T>();

    public PBRepeatField(PBPrimitiveField<T> helper) {
        this.helper = helper;
    }

    public void add(T element) {
        value.add(element);
    }

    public void addAll(Collection<? extends T> elements) {
        value.addAll(elements);
    }

    public T get(int index) {
        return value.get(index);
    }

    public List<T> get() {
        return value;
    }

    public void set(int index, T element) {
        value.set(index, element);
    }

    public void set(List<T> list) {
        value = new ArrayList<T>(list);
    }

    public void remove(int index) {
        value.remove(index);
    }

    public int size() {
        return value.size();
    }

    public boolean isEmpty() {
        return value.isEmpty();
    }

    @Override
    public boolean has() {
        return !value.isEmpty();
    }

    @Override
    public void clear() {
        value = new ArrayList<T>();
    }

    private boolean packed(int tag) {
        return (tag & 7) == WIRE_LENGTH_DELIMITED && helper.wireType() != WIRE_LENGTH_DELIMITED;
    }

    private int dataSize() {
        int size = 0;
        for (T element : value) {
            size += helper.valueSize(element);
        }
        return size;
    }

    @Override
    int computeSize(int tag) {
        if (value.isEmpty()) {
            return 0;
        }
        int tagSize = CodedOutputByteBufferNano.computeRawVarint32Size(tag);
        int dataSize = dataSize();
        if (packed(tag)) {
            return tagSize + CodedOutputByteBufferNano.computeRawVarint32Size(dataSize) + dataSize;
        }
        return tagSize * value.size() + dataSize;
    }

    @Override
    void writeTo(CodedOutputByteBufferNano out, int tag) throws IOException {
        if (value.isEmpty()) {
            return;
        }
        if (packed(tag)) {
            out.writeRawVarint32(tag);
            out.writeRawVarint32(dataSize());
            for (T element : value) {
                helper.writeValue(out, element);
            }
            return;
        }
        for (T element : value) {
            out.writeRawVarint32(tag);
            helper.writeValue(out, element);
        }
    }

    @Override
    void readFrom(CodedInputByteBufferNano in, int tag) throws IOException {
        if (packed(tag)) {
            int limit = in.pushLimit(in.readRawVarint32());
            while (in.getBytesUntilLimit() > 0) {
                value.add(helper.readValue(in));
            }
            in.popLimit(limit);
        } else {
            value.add(helper.readValue(in));
        }
    }
}

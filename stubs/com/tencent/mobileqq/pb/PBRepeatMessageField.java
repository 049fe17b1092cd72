// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): a repeated message field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PBRepeatMessageField<T extends MessageMicro<T>> extends PBField<List<T>> {

    private final Class<T> cls;
    private List<T> value = new ArrayList<T>();

    public PBRepeatMessageField(Class<T> cls) {
        this.cls = cls;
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

    @Override
    int computeSize(int tag) {
        int size = 0;
        for (T element : value) {
            int elementSize = element.computeSizeDirectly();
            size += CodedOutputByteBufferNano.computeRawVarint32Size(tag)
                    + CodedOutputByteBufferNano.computeRawVarint32Size(elementSize) + elementSize;
        }
        return size;
    }

    @Override
    void writeTo(CodedOutputByteBufferNano out, int tag) throws IOException {
        for (T element : value) {
            out.writeRawVarint32(tag);
            out.writeRawVarint32(element.computeSizeDirectly());
            element.writeFields(out);
        }
    }

    @Override
    void readFrom(CodedInputByteBufferNano in, int tag) throws IOException {
        T element = MessageMicro.newInstance(cls);
        element.readFrom(in, tag);
        value.add(element);
    }
}

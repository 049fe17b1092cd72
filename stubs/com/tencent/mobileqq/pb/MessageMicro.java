// Stands in for the outside protobuf-micro runtime (com.tencent.mobileqq.pb): the base of the generated message
// classes. Each class names its fields in a static __fieldMap__ (tags with wire types, field names, defaults);
// toByteArray/mergeFrom encode and decode the protobuf wire format through protobuf-javanano's coded streams.
// A message is also a field of its parent message (written when set or when any of its own fields is set).
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MessageMicro<T extends MessageMicro<T>> extends PBField<T> {

    private static final ConcurrentHashMap<Class<?>, FieldMap> FIELD_MAPS = new ConcurrentHashMap<Class<?>, FieldMap>();
    private static final FieldMap NO_FIELDS = new FieldMap(new int[0], new Field[0]);

    public static final class FieldMap {
        final int[] tags;
        final Field[] fields;

        FieldMap(int[] tags, Field[] fields) {
            this.tags = tags;
            this.fields = fields;
        }

        int indexOf(int tag) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] == tag) {
                    return i;
                }
            }
            // a repeated scalar may come packed or unpacked under the same field number
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] >>> 3 == tag >>> 3 && PBRepeatField.class == fields[i].getType()) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static FieldMap initFieldMap(int[] tags, String[] names, Object[] defaults, Class<?> cls) {
        Field[] fields = new Field[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                fields[i] = cls.getDeclaredField(names[i]);
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(cls.getName() + " has no field " + names[i]);
            }
            fields[i].setAccessible(true);
        }
        return new FieldMap(tags, fields);
    }

    static <M> M newInstance(Class<M> cls) {
        try {
            Constructor<M> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("can't create " + cls.getName(), e);
        }
    }

    private FieldMap fieldMap() {
        Class<?> cls = getClass();
        FieldMap map = FIELD_MAPS.get(cls);
        if (map == null) {
            map = NO_FIELDS;
            try {
                Field f = cls.getDeclaredField("__fieldMap__");
                f.setAccessible(true);
                map = (FieldMap) f.get(null);
            } catch (NoSuchFieldException e) {
                // a message without fields
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            FIELD_MAPS.put(cls, map);
        }
        return map;
    }

    private PBField<?> field(FieldMap map, int index) {
        try {
            return (PBField<?>) map.fields[index].get(this);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) this;
    }

    public void set(T value) {
        byte[] bytes = value.toByteArray();
        clear();
        try {
            mergeFrom(bytes);
        } catch (InvalidProtocolBufferMicroException e) {
            throw new RuntimeException(e);
        }
        hasFlag = true;
    }

    @Override
    public boolean has() {
        if (hasFlag) {
            return true;
        }
        FieldMap map = fieldMap();
        for (int i = 0; i < map.fields.length; i++) {
            PBField<?> f = field(map, i);
            if (f != null && f.has()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        FieldMap map = fieldMap();
        for (int i = 0; i < map.fields.length; i++) {
            PBField<?> f = field(map, i);
            if (f != null) {
                f.clear();
            }
        }
        hasFlag = false;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[computeSizeDirectly()];
        try {
            writeFields(CodedOutputByteBufferNano.newInstance(bytes));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes;
    }

    @SuppressWarnings("unchecked")
    public T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        try {
            mergeFields(CodedInputByteBufferNano.newInstance(data));
        } catch (InvalidProtocolBufferMicroException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
        return (T) this;
    }

    int computeSizeDirectly() {
        FieldMap map = fieldMap();
        int size = 0;
        for (int i = 0; i < map.fields.length; i++) {
            PBField<?> f = field(map, i);
            if (f != null) {
                size += f.computeSize(map.tags[i]);
            }
        }
        return size;
    }

    void writeFields(CodedOutputByteBufferNano out) throws IOException {
        FieldMap map = fieldMap();
        for (int i = 0; i < map.fields.length; i++) {
            PBField<?> f = field(map, i);
            if (f != null) {
                f.writeTo(out, map.tags[i]);
            }
        }
    }

    void mergeFields(CodedInputByteBufferNano in) throws IOException {
        FieldMap map = fieldMap();
        while (true) {
            int tag = in.readTag();
            if (tag == 0) {
                return;
            }
            int index = map.indexOf(tag);
            PBField<?> f = index < 0 ? null : field(map, index);
            if (f == null) {
                if (!in.skipField(tag)) {
                    return;
                }
            } else {
                f.readFrom(in, tag);
            }
        }
    }

    @Override
    int computeSize(int tag) {
        if (!has()) {
            return 0;
        }
        int size = computeSizeDirectly();
        return CodedOutputByteBufferNano.computeRawVarint32Size(tag)
                + CodedOutputByteBufferNano.computeRawVarint32Size(size) + size;
    }

    @Override
    void writeTo(CodedOutputByteBufferNano out, int tag) throws IOException {
        if (has()) {
            out.writeRawVarint32(tag);
            out.writeRawVarint32(computeSizeDirectly());
            writeFields(out);
        }
    }

    @Override
    void readFrom(CodedInputByteBufferNano in, int tag) throws IOException {
        int limit = in.pushLimit(in.readRawVarint32());
        mergeFields(in);
        in.checkLastTagWas(0);
        in.popLimit(limit);
        hasFlag = true;
    }
}

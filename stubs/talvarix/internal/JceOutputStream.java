// Stand-in for the Jce serialization library (outside code): writes fields as a head (tag + type)
// followed by the value. Types: 0 byte, 1 short, 2 int, 3 long, 6 string (1-byte length),
// 7 string (4-byte length), 8 map, 9 list, 10 struct begin, 11 struct end, 12 zero, 13 byte array.
package talvarix.internal;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return buf.toByteArray();
    }

    void writeHead(int type, int tag) {
        if (tag < 15) {
            buf.write((tag << 4) | type);
        } else {
            buf.write(0xF0 | type);
            buf.write(tag);
        }
    }

    private void writeBE(long v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            buf.write((int) (v >> (i * 8)) & 0xFF);
        }
    }

    public void write(long v, int tag) {
        if (v == 0) {
            writeHead(12, tag);
        } else if (v >= Byte.MIN_VALUE && v <= Byte.MAX_VALUE) {
            writeHead(0, tag);
            writeBE(v, 1);
        } else if (v >= Short.MIN_VALUE && v <= Short.MAX_VALUE) {
            writeHead(1, tag);
            writeBE(v, 2);
        } else if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
            writeHead(2, tag);
            writeBE(v, 4);
        } else {
            writeHead(3, tag);
            writeBE(v, 8);
        }
    }

    public void write(int v, int tag) {
        write((long) v, tag);
    }

    public void write(boolean v, int tag) {
        write(v ? 1L : 0L, tag);
    }

    public void write(String s, int tag) {
        byte[] b = s.getBytes(UTF8);
        if (b.length <= 255) {
            writeHead(6, tag);
            buf.write(b.length);
        } else {
            writeHead(7, tag);
            writeBE(b.length, 4);
        }
        buf.write(b, 0, b.length);
    }

    public void write(byte[] b, int tag) {
        writeHead(13, tag);
        writeHead(0, 0);
        write(b.length, 0);
        buf.write(b, 0, b.length);
    }

    public void write(JceStruct s, int tag) {
        writeHead(10, tag);
        s.writeTo(this);
        writeHead(11, 0);
    }

    public void write(Map<?, ?> m, int tag) {
        writeHead(8, tag);
        // A null map throws a NullPointerException here; the Jce library writes a size of 0 and no
        // entries.
        write(m.size(), 0);
        for (Map.Entry<?, ?> e : m.entrySet()) {
            write(e.getKey(), 0);
            write(e.getValue(), 1);
        }
    }

    public void write(Collection<?> c, int tag) {
        writeHead(9, tag);
        // A null collection throws a NullPointerException here; the Jce library writes a size of
        // 0.
        write(c.size(), 0);
        for (Object o : c) {
            write(o, 0);
        }
    }

    public void write(Object o, int tag) {
        if (o instanceof Byte || o instanceof Short || o instanceof Integer || o instanceof Long) {
            write(((Number) o).longValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else {
            // Float, Double and Java arrays other than byte[] end here in this stub; the Jce
            // library writes floats and doubles as types 4 and 5, and arrays as lists.
            throw new IllegalArgumentException("write object error: unsupport type " + o);
        }
    }

    // Short names used by part of the callers.
    public void a(int v, int tag) {
        write(v, tag);
    }

    public void a(long v, int tag) {
        write(v, tag);
    }

    public void a(boolean v, int tag) {
        write(v, tag);
    }

    public void a(String s, int tag) {
        write(s, tag);
    }

    public void a(byte[] b, int tag) {
        write(b, tag);
    }

    public void a(JceStruct s, int tag) {
        write(s, tag);
    }

    public void a(Object o, int tag) {
        write(o, tag);
    }
}

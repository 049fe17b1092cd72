// Stand-in for the Jce serialization library (outside code): reads what JceOutputStream writes.
// Fields are found by tag; a missing optional field keeps the default, a missing required one throws.
package talvarix.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JceInputStream {

    private final byte[] data;
    private int pos;

    private int headType;
    private int headTag;

    public JceInputStream(byte[] data) {
        this.data = data;
    }

    private int readHead() {
        int b = data[pos++] & 0xFF;
        headType = b & 0x0F;
        headTag = b >> 4;
        if (headTag == 15) {
            headTag = data[pos++] & 0xFF;
        }
        return headType;
    }

    private long readBE(int bytes) {
        long v = 0;
        for (int i = 0; i < bytes; i++) {
            v = (v << 8) | (data[pos++] & 0xFF);
        }
        return v;
    }

    /** Moves to the field with this tag and reads its head; false (position kept) if absent. */
    private boolean skipToTag(int tag) {
        while (pos < data.length) {
            int start = pos;
            int type = readHead();
            if (type == 11 || headTag > tag) {
                pos = start;
                return false;
            }
            if (headTag == tag) {
                return true;
            }
            skipField(type);
        }
        return false;
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            return true;
        }
        if (required) {
            throw new RuntimeException("require field not exist, tag: " + tag);
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            case 0: pos += 1; break;
            case 1: pos += 2; break;
            case 2: pos += 4; break;
            case 3: pos += 8; break;
            case 6: pos += 1 + (data[pos] & 0xFF); break;
            case 7: { int n = (int) readBE(4); pos += n; break; }
            case 8: {
                int n = (int) readNumber(readHeadAt0());
                for (int i = 0; i < n * 2; i++) {
                    skipField(readHead());
                }
                break;
            }
            case 9: {
                int n = (int) readNumber(readHeadAt0());
                for (int i = 0; i < n; i++) {
                    skipField(readHead());
                }
                break;
            }
            case 10:
                while (readHead() != 11) {
                    skipField(headType);
                }
                break;
            case 11: case 12: break;
            case 13: {
                readHead();
                int n = (int) readNumber(readHeadAt0());
                pos += n;
                break;
            }
            default:
                // Types 4 (float, 4 bytes) and 5 (double, 8 bytes) throw here, while the Jce
                // library skips them, so any message that holds a float or double field fails in
                // this stub.
                throw new RuntimeException("unknown jce type " + type);
        }
    }

    private int readHeadAt0() {
        return readHead();
    }

    private long readNumber(int type) {
        switch (type) {
            case 12: return 0;
            case 0: return (byte) readBE(1);
            case 1: return (short) readBE(2);
            case 2: return (int) readBE(4);
            case 3: return readBE(8);
            default: throw new RuntimeException("type mismatch, number expected: " + type);
        }
    }

    public long read(long def, int tag, boolean required) {
        return find(tag, required) ? readNumber(headType) : def;
    }

    public int read(int def, int tag, boolean required) {
        return find(tag, required) ? (int) readNumber(headType) : def;
    }

    public boolean read(boolean def, int tag, boolean required) {
        return find(tag, required) ? readNumber(headType) != 0 : def;
    }

    public String readString(int tag, boolean required) {
        return find(tag, required) ? readStringValue() : null;
    }

    private String readStringValue() {
        int n;
        if (headType == 6) {
            n = data[pos++] & 0xFF;
        } else if (headType == 7) {
            n = (int) readBE(4);
        } else {
            throw new RuntimeException("type mismatch, string expected: " + headType);
        }
        String s = new String(data, pos, n, JceOutputStream.UTF8);
        pos += n;
        return s;
    }

    public byte[] readBytes(int tag, boolean required) {
        return find(tag, required) ? readBytesValue() : null;
    }

    private byte[] readBytesValue() {
        if (headType != 13) {
            throw new RuntimeException("type mismatch, byte array expected: " + headType);
        }
        readHead();
        int n = (int) readNumber(readHead());
        byte[] b = new byte[n];
        System.arraycopy(data, pos, b, 0, n);
        pos += n;
        return b;
    }

    /** Reads a value shaped like proto (number, string, bytes, struct, map or list). */
    public Object read(Object proto, int tag, boolean required) {
        return find(tag, required) ? readValue(proto) : null;
    }

    private Object readValue(Object proto) {
        if (proto instanceof Integer) {
            return (int) readNumber(headType);
        } else if (proto instanceof Long) {
            return readNumber(headType);
        } else if (proto instanceof Short) {
            return (short) readNumber(headType);
        } else if (proto instanceof Byte) {
            return (byte) readNumber(headType);
        } else if (proto instanceof Boolean) {
            return readNumber(headType) != 0;
        } else if (proto instanceof String) {
            return readStringValue();
        } else if (proto instanceof byte[]) {
            return readBytesValue();
        } else if (proto instanceof JceStruct) {
            if (headType != 10) {
                throw new RuntimeException("type mismatch, struct expected: " + headType);
            }
            JceStruct s = ((JceStruct) proto).newInit();
            s.readFrom(this);
            while (readHead() != 11) {
                skipField(headType);
            }
            return s;
        } else if (proto instanceof Map) {
            if (headType != 8) {
                throw new RuntimeException("type mismatch, map expected: " + headType);
            }
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) proto).entrySet().iterator();
            // The iterator's next() throws NoSuchElementException when the prototype map is empty;
            // the Jce library instead returns an empty HashMap in that case.
            Map.Entry<?, ?> e = it.next();
            int n = (int) readNumber(readHead());
            Map<Object, Object> m = new HashMap<Object, Object>();
            for (int i = 0; i < n; i++) {
                readHead();
                Object k = readValue(e.getKey());
                readHead();
                m.put(k, readValue(e.getValue()));
            }
            return m;
        } else if (proto instanceof Collection) {
            if (headType != 9) {
                throw new RuntimeException("type mismatch, list expected: " + headType);
            }
            // Here too an empty prototype collection makes next() throw NoSuchElementException,
            // where the Jce library returns an empty ArrayList.
            Object elem = ((Collection<?>) proto).iterator().next();
            int n = (int) readNumber(readHead());
            List<Object> l = new ArrayList<Object>(n);
            for (int i = 0; i < n; i++) {
                readHead();
                l.add(readValue(elem));
            }
            return l;
        }
        // Float and Double prototypes, and Java arrays other than byte[], end here in this stub;
        // the Jce library reads all of them.
        throw new RuntimeException("read object error: unsupport type " + proto);
    }

    // Short names used by part of the callers.
    public int a(int def, int tag, boolean required) {
        return read(def, tag, required);
    }

    public long a(long def, int tag, boolean required) {
        return read(def, tag, required);
    }

    public boolean a(int tag, boolean required) {
        return read(false, tag, required);
    }

    public String b(int tag, boolean required) {
        return readString(tag, required);
    }

    public byte[] c(int tag, boolean required) {
        return readBytes(tag, required);
    }

    public Object a(Object proto, int tag, boolean required) {
        return read(proto, tag, required);
    }
}

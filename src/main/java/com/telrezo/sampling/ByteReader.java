/*
 * Decodes the format ByteWriter produces by moving one cursor forward through the buffer. Each
 * public read calls find, which walks heads with readHead and skipField until it meets the wanted
 * tag, leaves headType set and pos on the value, and then a typed decoder consumes that value.
 * Because pos only moves forward, the fields of one struct must be read in increasing tag order; a
 * smaller tag asked for after a larger one is reported absent.
 */
package com.telrezo.sampling;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the tagged fields ByteWriter writes. Fields are looked up by tag in increasing order; an
 * absent optional field gives the default, an absent required one throws.
 */
public class ByteReader {
    private final byte[] buf;
    /**
     * pos is the only cursor; headType and headTag hold the last head decoded, and value, string
     * and the skip loops read them right after find or readHead.
     */
    private int pos;
    private int headType;
    private int headTag;

    public ByteReader(byte[] data) {
        this.buf = data;
    }

    /**
     * Decodes the head at at without moving pos and returns its size. Example: 0x23 gives tag 2,
     * type 3 (LONG), size 1; 0xF2 0x14 gives tag 20, type 2 (INT), size 2.
     */
    private int readHead(int at) {
        int b = buf[at] & 0xFF;
        headType = b & 0x0F;
        headTag = b >> 4;
        if (headTag == 15) {
            headTag = buf[at + 1] & 0xFF;
            return 2;
        }
        return 1;
    }

    /**
     * Big-endian and unsigned: raw(2) over 0x01 0x02 gives 258 and moves pos by two; callers cast
     * for sign.
     */
    private long raw(int bytes) {
        long v = 0;
        for (int i = 0; i < bytes; i++) {
            v = (v << 8) | (buf[pos++] & 0xFF);
        }
        return v;
    }

    /**
     * Moves to the field with this tag, skipping smaller tags; false at a struct end, a bigger tag
     * or the end of the data.
     */
    private boolean skipToTag(int tag) {
        while (pos < buf.length) {
            int len = readHead(pos);
            // The head is not consumed here, so pos still points at the struct end or the larger
            // field for the next lookup.
            if (headType == ByteWriter.STRUCT_END || headTag > tag) {
                return false;
            }
            pos += len;
            if (headTag == tag) {
                return true;
            }
            skipField(headType);
        }
        return false;
    }

    /**
     * On failure pos is put back where it started, so a missing optional field consumes nothing
     * and the next, larger tag is searched from the same place.
     */
    private boolean find(int tag, boolean required) {
        int start = pos;
        if (skipToTag(tag)) {
            return true;
        }
        pos = start;
        if (required) {
            throw new IllegalStateException("require field not exist, tag: " + tag);
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            case ByteWriter.BYTE: pos += 1; break;
            case ByteWriter.SHORT: pos += 2; break;
            case ByteWriter.INT: pos += 4; break;
            case ByteWriter.LONG: pos += 8; break;
            case ByteWriter.STRING1: pos += (buf[pos] & 0xFF) + 1; break;
            case ByteWriter.STRING4: pos += (int) raw(4); break;
            case ByteWriter.MAP: {
                // Counts are stored as a tag-0 number, and each entry is a key and a value, hence
                // n * 2 items.
                int n = (int) number(0);
                for (int i = 0; i < n * 2; i++) skipOne();
                break;
            }
            case ByteWriter.LIST: {
                int n = (int) number(0);
                for (int i = 0; i < n; i++) skipOne();
                break;
            }
            case ByteWriter.STRUCT_BEGIN:
                // Consumes heads up to and including the matching end; nested structs are passed
                // over by the recursive call.
                while (true) {
                    pos += readHead(pos);
                    if (headType == ByteWriter.STRUCT_END) break;
                    skipField(headType);
                }
                break;
            case ByteWriter.ZERO: break;
            case ByteWriter.BYTES: {
                // Skips the lone BYTE head that writeBytes puts before the length.
                pos += readHead(pos);
                pos += (int) number(0);
                break;
            }
            default: throw new IllegalStateException("invalid type " + type);
        }
    }

    private void skipOne() {
        pos += readHead(pos);
        skipField(headType);
    }

    /** Reads the number at the current head (already consumed). */
    private long value(int type) {
        // Any width is accepted because ByteWriter stores each number in the smallest width that
        // holds it, e.g. a long 5 arrives as BYTE; ZERO moves nothing.
        switch (type) {
            case ByteWriter.ZERO: return 0;
            case ByteWriter.BYTE: return buf[pos++];
            case ByteWriter.SHORT: return (short) raw(2);
            case ByteWriter.INT: return (int) raw(4);
            case ByteWriter.LONG: return raw(8);
            default: throw new IllegalStateException("type mismatch " + type);
        }
    }

    private long number(int tag) {
        find(tag, true);
        return value(headType);
    }

    public byte readByte(byte def, int tag, boolean required) {
        // Narrowing casts truncate: a stored 300 read as a byte gives 44.
        return find(tag, required) ? (byte) value(headType) : def;
    }

    public short readShort(short def, int tag, boolean required) {
        return find(tag, required) ? (short) value(headType) : def;
    }

    public int readInt(int def, int tag, boolean required) {
        return find(tag, required) ? (int) value(headType) : def;
    }

    public long readLong(long def, int tag, boolean required) {
        return find(tag, required) ? value(headType) : def;
    }

    public String readString(int tag, boolean required) {
        // An absent optional string gives null, not an empty string.
        if (!find(tag, required)) {
            return null;
        }
        return string(headType);
    }

    private String string(int type) {
        int len;
        if (type == ByteWriter.STRING1) {
            len = buf[pos++] & 0xFF;
        } else if (type == ByteWriter.STRING4) {
            len = (int) raw(4);
        } else {
            throw new IllegalStateException("type mismatch " + type);
        }
        String s;
        try {
            s = new String(buf, pos, len, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            s = new String(buf, pos, len);
        }
        pos += len;
        return s;
    }

    public byte[] readBytes(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        return bytes();
    }

    private byte[] bytes() {
        pos += readHead(pos);
        int len = (int) number(0);
        byte[] b = new byte[len];
        System.arraycopy(buf, pos, b, 0, len);
        pos += len;
        return b;
    }

    public Map readMap(Map proto, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        return map(proto);
    }

    private Map map(Map proto) {
        // Only the first entry of proto is used, as the shape of keys and values; an empty proto
        // map throws NoSuchElementException.
        Map.Entry e = (Map.Entry) proto.entrySet().iterator().next();
        int n = (int) number(0);
        Map m = new HashMap();
        for (int i = 0; i < n; i++) {
            Object k = readValue(e.getKey(), 0);
            // Values sit at tag 1 after their tag-0 key; a duplicate key keeps the last value.
            Object v = readValue(e.getValue(), 1);
            m.put(k, v);
        }
        return m;
    }

    /**
     * Reads the field at tag in the shape of proto: a Struct (a fresh instance of its class), a
     * list with one prototype element, a map with one prototype entry, or a boxed number, String
     * or byte[].
     */
    public Object read(Object proto, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        return valueOf(proto);
    }

    private Object readValue(Object proto, int tag) {
        find(tag, true);
        return valueOf(proto);
    }

    private Object valueOf(Object proto) {
        if (proto instanceof Struct) {
            try {
                // Needs an accessible no-argument constructor; the prototype itself is never
                // filled.
                Struct s = (Struct) proto.getClass().newInstance();
                s.readFrom(this);
                // Skips the fields readFrom did not ask for and the struct end, so pos lands after
                // the whole struct.
                while (true) {
                    pos += readHead(pos);
                    if (headType == ByteWriter.STRUCT_END) break;
                    skipField(headType);
                }
                return s;
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        } else if (proto instanceof Collection) {
            Iterator it = ((Collection) proto).iterator();
            // An empty prototype list gives a null element, which valueOf reads as an int.
            Object element = it.hasNext() ? it.next() : null;
            int n = (int) number(0);
            ArrayList list = new ArrayList(n);
            for (int i = 0; i < n; i++) {
                list.add(readValue(element, 0));
            }
            return list;
        } else if (proto instanceof Map) {
            return map((Map) proto);
        } else if (proto instanceof String) {
            return string(headType);
        } else if (proto instanceof byte[]) {
            return bytes();
        } else if (proto instanceof Long) {
            return value(headType);
        } else if (proto instanceof Short) {
            return (short) value(headType);
        } else if (proto instanceof Byte) {
            return (byte) value(headType);
        } else {
            return (int) value(headType);
        }
    }
}

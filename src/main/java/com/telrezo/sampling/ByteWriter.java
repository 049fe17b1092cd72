/*
 * Builds the encoded form in an in-memory stream that toByteArray copies out. Every field is a
 * head from writeHead plus a payload; numbers take the smallest width that holds them, and
 * containers write their count and elements as tagged fields so ByteReader finds them with the
 * same tag lookup.
 */
package com.telrezo.sampling;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes tagged fields: a head byte (tag in the high 4 bits, type in the low 4, tags from 15 on
 * in a second byte), then the value in big-endian order.
 */
public class ByteWriter {
    /**
     * Type codes fit the low four bits of a head.
     */
    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, STRING1 = 6, STRING4 = 7, MAP = 8,
            LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO = 12, BYTES = 13;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    /**
     * Tags 15 and up use the escape nibble 15: tag 20 with INT gives 0xF2 0x14. Only the low eight
     * bits of the tag byte are written, so tags must stay below 256.
     */
    void writeHead(int type, int tag) {
        if (tag < 15) {
            out.write((tag << 4) | type);
        } else {
            out.write(0xF0 | type);
            out.write(tag);
        }
    }

    /**
     * Big-endian: v 258 over two bytes writes 0x01 0x02.
     */
    private void raw(long v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            out.write((int) (v >>> (i * 8)) & 0xFF);
        }
    }

    public void writeByte(byte v, int tag) {
        // Zero is a head alone, with no payload.
        if (v == 0) {
            writeHead(ZERO, tag);
        } else {
            writeHead(BYTE, tag);
            out.write(v);
        }
    }

    public void writeShort(short v, int tag) {
        // Each wider writer falls through to the narrower one: writeLong(100) ends in writeByte,
        // giving a BYTE head and one byte, while writeInt(40000) writes an INT head and four
        // bytes.
        if (v >= Byte.MIN_VALUE && v <= Byte.MAX_VALUE) {
            writeByte((byte) v, tag);
        } else {
            writeHead(SHORT, tag);
            raw(v, 2);
        }
    }

    public void writeInt(int v, int tag) {
        if (v >= Short.MIN_VALUE && v <= Short.MAX_VALUE) {
            writeShort((short) v, tag);
        } else {
            writeHead(INT, tag);
            raw(v, 4);
        }
    }

    public void writeLong(long v, int tag) {
        if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
            writeInt((int) v, tag);
        } else {
            writeHead(LONG, tag);
            raw(v, 8);
        }
    }

    public void writeString(String s, int tag) {
        byte[] b;
        try {
            // Null is written as an empty string.
            b = (s == null ? "" : s).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            b = s.getBytes();
        }
        // Up to 255 bytes fit a one-byte length; longer text uses a four-byte length.
        if (b.length > 255) {
            writeHead(STRING4, tag);
            raw(b.length, 4);
        } else {
            writeHead(STRING1, tag);
            out.write(b.length);
        }
        out.write(b, 0, b.length);
    }

    public void writeBytes(byte[] b, int tag) {
        if (b == null) {
            b = new byte[0];
        }
        writeHead(BYTES, tag);
        // A BYTE head with no payload, which ByteReader.bytes skips, then the length as a tag-0
        // number.
        writeHead(BYTE, 0);
        writeInt(b.length, 0);
        out.write(b, 0, b.length);
    }

    public void writeStruct(Struct s, int tag) {
        writeHead(STRUCT_BEGIN, tag);
        s.writeTo(this);
        // The end marker carries tag 0; ByteReader stops on its type.
        writeHead(STRUCT_END, 0);
    }

    public void writeCollection(Collection c, int tag) {
        writeHead(LIST, tag);
        // A null collection is written as count 0.
        writeInt(c == null ? 0 : c.size(), 0);
        if (c != null) {
            for (Object o : c) {
                writeObject(o, 0);
            }
        }
    }

    public void writeMap(Map m, int tag) {
        writeHead(MAP, tag);
        writeInt(m == null ? 0 : m.size(), 0);
        if (m != null) {
            Iterator it = m.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                writeObject(e.getKey(), 0);
                // Keys use tag 0 and values tag 1, so the reader, seeking increasing tags, finds
                // the value after its key.
                writeObject(e.getValue(), 1);
            }
        }
    }

    public void writeObject(Object o, int tag) {
        if (o instanceof Byte) {
            writeByte((Byte) o, tag);
        } else if (o instanceof Short) {
            writeShort((Short) o, tag);
        } else if (o instanceof Integer) {
            writeInt((Integer) o, tag);
        } else if (o instanceof Long) {
            writeLong((Long) o, tag);
        } else if (o instanceof String) {
            writeString((String) o, tag);
        } else if (o instanceof byte[]) {
            writeBytes((byte[]) o, tag);
        } else if (o instanceof Struct) {
            writeStruct((Struct) o, tag);
        } else if (o instanceof Collection) {
            writeCollection((Collection) o, tag);
        } else if (o instanceof Map) {
            writeMap((Map) o, tag);
        } else {
            // Null and unlisted types throw IllegalArgumentException.
            throw new IllegalArgumentException("type not supported: " + (o == null ? null : o.getClass()));
        }
    }
}

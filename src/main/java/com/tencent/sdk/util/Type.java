/*
 * Represents a JVM type and produces its descriptor string. Primitive constants have no buffer and
 * keep their one-character descriptor in the top byte of off. Other types point at a slice of a
 * char array given by off and len. Because an OBJECT slice holds only the name, appendDescriptor
 * wraps it in L and ;. equals and hashCode compare sort and, for ARRAY and OBJECT, the slice text,
 * so two instances over different buffers with the same text are equal.
 */
package com.tencent.sdk.util;

public class Type {

    /**
     * Any sort at or above ARRAY (9) stores its identity in the char slice, and equals and
     * hashCode test for exactly that case.
     */
    private static final int ARRAY = 9;

    private static final int OBJECT = 10;

    /**
     * For these constants buf is null, so off holds the descriptor character in its highest byte
     * and len is not read.
     */
    public final static Type VOID_TYPE = new Type(0, null, 1443168256, 1);
    public final static Type BOOLEAN_TYPE = new Type(1, null, 1509950721, 1);
    public final static Type CHAR_TYPE = new Type(2, null, 1124075009, 1);
    public final static Type BYTE_TYPE = new Type(3, null, 1107297537, 1);
    public final static Type SHORT_TYPE = new Type(4, null, 1392510721, 1);
    public final static Type INT_TYPE = new Type(5, null, 1224736769, 1);
    public final static Type FLOAT_TYPE = new Type(6, null, 1174536705, 1);
    public final static Type LONG_TYPE = new Type(7, null, 1241579778, 1);
    public final static Type DOUBLE_TYPE = new Type(8, null, 1141048066, 1);

    private final int sort;

    private final char[] buf;

    private final int off;

    private final int len;

    private Type(final int sort, final char[] buf, final int off, final int len) {
        this.sort = sort;
        this.buf = buf;
        this.off = off;
        this.len = len;
    }

    public String getDescriptor() {
        StringBuilder buf = new StringBuilder();
        appendDescriptor(buf);
        return buf.toString();
    }

    /**
     * Appends to the caller's builder rather than returning a string, so a descriptor can be built
     * inside a larger one.
     */
    private void appendDescriptor(final StringBuilder buf) {
        if (this.buf == null) {
            // descriptor is in byte 3 of 'off' for primitive types (buf == null)
            buf.append((char) ((off & 0xFF000000) >>> 24));
        } else if (sort == OBJECT) {
            buf.append('L');
            buf.append(this.buf, off, len);
            buf.append(';');
        } else {
            buf.append(this.buf, off, len);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Type)) {
            return false;
        }
        Type t = (Type) o;
        if (sort != t.sort) {
            return false;
        }
        // Primitive sorts are equal by sort alone. ARRAY and OBJECT also need equal slice lengths
        // and matching characters at every position.
        if (sort >= ARRAY) {
            if (len != t.len) {
                return false;
            }
            for (int i = off, j = t.off, end = i + len; i < end; i++, j++) {
                if (buf[i] != t.buf[j]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Worked example for sort ARRAY over the slice "[I": hc starts at 117, becomes 17*(117+91)
        // = 3536, then 17*(3536+73) = 61353; int overflow wraps.
        int hc = 13 * sort;
        if (sort >= ARRAY) {
            for (int i = off, end = i + len; i < end; i++) {
                hc = 17 * (hc + buf[i]);
            }
        }
        return hc;
    }

    @Override
    public String toString() {
        return getDescriptor();
    }

}

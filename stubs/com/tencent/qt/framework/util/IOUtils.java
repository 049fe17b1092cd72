// Stand-in for the QT framework's binary stream helpers (com.tencent.qt.framework.util.IOUtils, the
// maker's library, not served by any registry). Numbers are read and written in network byte order
// (big-endian) unless littleEndian is true; ints are unsigned 32-bit (returned as long), shorts
// unsigned 16-bit.
package com.tencent.qt.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    public static byte[] readBytes(InputStream in, int count) throws IOException {
        byte[] buf = new byte[count];
        int off = 0;
        while (off < count) {
            int n = in.read(buf, off, count - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
        return buf;
    }

    /** Reads count bytes as one unsigned number. */
    public static long readNumber(InputStream in, int count, boolean littleEndian) throws IOException {
        return parseNumber(readBytes(in, count), littleEndian);
    }

    public static int readShort(InputStream in) throws IOException {
        return readShort(in, false);
    }

    public static int readShort(InputStream in, boolean littleEndian) throws IOException {
        return (int) readNumber(in, 2, littleEndian);
    }

    public static long readInt(InputStream in) throws IOException {
        return readInt(in, false);
    }

    public static long readInt(InputStream in, boolean littleEndian) throws IOException {
        return readNumber(in, 4, littleEndian);
    }

    /** A 2-byte length, then that many bytes. */
    public static byte[] readWLenData(InputStream in, boolean littleEndian) throws IOException {
        return readBytes(in, readShort(in, littleEndian));
    }

    /** Bytes up to a 0 byte (or the end), as text in the charset. */
    public static String readCString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) > 0) {
            out.write(b);
        }
        return new String(out.toByteArray(), charset);
    }

    public static void skip(InputStream in, long count) throws IOException {
        long left = count;
        while (left > 0) {
            long n = in.skip(left);
            if (n <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                n = 1;
            }
            left -= n;
        }
    }

    public static void writeInt(OutputStream out, long value, boolean littleEndian) throws IOException {
        for (int i = 0; i < 4; i++) {
            int shift = littleEndian ? 8 * i : 8 * (3 - i);
            out.write((int) (value >>> shift) & 0xFF);
        }
    }

    public static int parseShort(byte[] data, boolean littleEndian) {
        return (int) parseNumber(copy(data, 2), littleEndian);
    }

    public static long parseInteger(byte[] data, boolean littleEndian) {
        return parseNumber(copy(data, 4), littleEndian);
    }

    private static byte[] copy(byte[] data, int count) {
        byte[] out = new byte[Math.min(count, data.length)];
        System.arraycopy(data, 0, out, 0, out.length);
        return out;
    }

    private static long parseNumber(byte[] bytes, boolean littleEndian) {
        long value = 0;
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[littleEndian ? bytes.length - 1 - i : i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // quietly
            }
        }
    }
}

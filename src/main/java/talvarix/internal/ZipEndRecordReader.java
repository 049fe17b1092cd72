package talvarix.internal;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the end of a ZIP file: the end-of-central-directory record (22 bytes and a comment of up
 * to 0xffff bytes, signature 0x06054b50) and the ZIP64 locator in front of it.
 */
public class ZipEndRecordReader {
    private static final int END_RECORD_SIZE = 22;
    private static final int END_RECORD_SIGNATURE = 0x06054b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;

    /**
     * The end record (little-endian, position 0) and its offset in the file, looking for a record
     * whose comment is at most maxCommentSize long; null when there is none.
     */
    public static Pair<ByteBuffer, Long> findZipEndRecord(RandomAccessFile file, int maxCommentSize)
            throws IOException {
        long fileSize = file.length();
        if (fileSize < END_RECORD_SIZE) {
            return null;
        }
        int maxComment = (int) Math.min(maxCommentSize, fileSize - END_RECORD_SIZE);
        byte[] tail = new byte[END_RECORD_SIZE + maxComment];
        long tailStart = fileSize - tail.length;
        file.seek(tailStart);
        file.readFully(tail);
        ByteBuffer buf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int commentLength = 0; commentLength <= maxComment; commentLength++) {
            int pos = tail.length - END_RECORD_SIZE - commentLength;
            if (buf.getInt(pos) == END_RECORD_SIGNATURE
                    && (buf.getShort(pos + 20) & 0xffff) == commentLength) {
                ByteBuffer record = ByteBuffer.allocate(END_RECORD_SIZE + commentLength);
                record.put(tail, pos, END_RECORD_SIZE + commentLength);
                record.flip();
                record.order(ByteOrder.LITTLE_ENDIAN);
                return Pair.create(record, tailStart + pos);
            }
        }
        return null;
    }

    /**
     * The central directory's offset, an unsigned 32-bit field at 16 of the end record.
     */
    public static long getCentralDirOffset(ByteBuffer zipEndRecord) {
        return zipEndRecord.order(ByteOrder.LITTLE_ENDIAN).getInt(zipEndRecord.position() + 16) & 0xffffffffL;
    }

    /**
     * Whether a ZIP64 end-record locator stands right before the end record.
     */
    public static boolean isZip64EndRecordPresent(RandomAccessFile file, long zipEndRecordOffset)
            throws IOException {
        long locatorOffset = zipEndRecordOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        file.seek(locatorOffset);
        byte[] sig = new byte[4];
        file.readFully(sig);
        return ByteBuffer.wrap(sig).order(ByteOrder.LITTLE_ENDIAN).getInt() == ZIP64_LOCATOR_SIGNATURE;
    }
}

/*
 * Reads a text payload stored in an APK between the zip entries and the central directory.
 * readExtendFromApk opens the file and passes it to readExtendContent. That method locates the
 * end-of-central-directory record through ZipEndRecordReader, rejects ZIP64 files, and reads the
 * central directory offset. It then checks for a 24-byte binary-length footer just before the
 * directory and uses the result to decide where findSigningBlock looks for its ASCII-length
 * trailer. Every failure ends as an empty string returned to the caller.
 */
package com.tencent.qqlive.apkextend;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import talvarix.internal.ZipEndRecordReader;

public class ApkExtend {

    private static final byte[] keyBytes = {0x76, 0x62, 0x61, 0x61, 0x70, 0x6b, 0x61, 0x65, 0x78, 0x74, 0x65, 0x6e, 0x64, 0x61, 0x34, 0x32};

    /**
     * The central directory offset comes entirely from the end record buffer through
     * ZipEndRecordReader.
     */
    private static long readCentralDirOffset(ByteBuffer zipEndRecord, long zipEndRecordPos) {
        return ZipEndRecordReader.getCentralDirOffset(zipEndRecord);
    }

    /**
     * Expects a block laid out as: 8 ASCII decimal length digits, a 4-byte magic int, the payload,
     * then a 24-byte trailer. The trailer holds the same 8 digits and two magic longs. The block
     * sits just before the central directory, or 24 bytes earlier when little_endian is true. The
     * method returns null on any mismatch.
     */
    private static Pair<ByteBuffer, Long> findSigningBlock(
            RandomAccessFile file, long centralDirOffset, boolean little_endian ) throws IOException {

        byte backup_bytes[] = new byte[ 8 + 8 + 8];
        byte backup_bytes2[] = new byte[ 8 ];
        int extra_bytes ;
        if( little_endian)
            extra_bytes = backup_bytes.length;
        else extra_bytes = 0;

        // With no footer, the read covers the 24 bytes ending at the central directory. With a
        // footer, extra_bytes is 24, so it covers bytes 48 to 24 before the directory and skips
        // the footer.
        file.seek(centralDirOffset - (backup_bytes.length+extra_bytes) );
        file.read( backup_bytes );

        ByteBuffer backupBB= ByteBuffer.wrap(backup_bytes );
        backupBB.order( ByteOrder.LITTLE_ENDIAN);
        Pair<ByteBuffer, Long> signBlockBufTmp = null;

        if( backupBB.limit() < backup_bytes.length)
            return signBlockBufTmp;//signBlockBufTmp null, return

        // trailer magic, stored little-endian after the 8-byte length field
        long confirm_sign = backupBB.getLong( 8 );
        if (confirm_sign != 7305238200985936502L)
            return signBlockBufTmp;

        confirm_sign = backupBB.getLong( 8 + 8 );
        if (confirm_sign != 3617623484662117496L)
            return signBlockBufTmp;

        // The absolute getLong calls above do not move the position, so this reads bytes 0 to 8.
        // Those bytes are parsed as decimal text, and non-digit bytes raise NumberFormatException.
        backupBB.get(backup_bytes2, 0, 8);
        long signature_length = Long.parseLong( new String(backup_bytes2));

        // 28 is the 4-byte magic, 24-byte trailer and 8-byte length minus the 8 bytes the length
        // excludes. At exactly 28 the payload is empty.
        if( signature_length < 28 )
            return signBlockBufTmp;

        // the block has to lie inside the file, in front of the central directory
        if( centralDirOffset > file.length()
                || signature_length > centralDirOffset - extra_bytes - 8
                || signature_length > Integer.MAX_VALUE - 8 )
            return signBlockBufTmp;

        // The earlier bounds check keeps this position at zero or above. Example: with the
        // directory at 1000, no footer and length 100, the block starts at 892 and spans 108
        // bytes.
        file.seek(centralDirOffset - extra_bytes - signature_length - 8);
        // The length is at most Integer.MAX_VALUE - 8, so length + 8 fits in an int.
        byte signBlockBytes[] = new byte[(int) (signature_length + 8)];
        file.read( signBlockBytes);

        byte[] backup_bytes3 = new byte[8];
        ByteBuffer signBB = ByteBuffer.wrap( signBlockBytes);
        signBB.order( ByteOrder.LITTLE_ENDIAN);
        signBB.get(backup_bytes3, 0, 8);
        if( Long.parseLong( new String(backup_bytes3)) != signature_length)
            return signBlockBufTmp;//signBlockBufTmp null, return

        final int APK_SIG_BLOCK_MAGIC_LO = 1702259052;
        // The int right after the 8-digit length must equal this constant.
        if (signBB.getInt( 8) != APK_SIG_BLOCK_MAGIC_LO)
            return signBlockBufTmp;

        // Resets the position to 0 and the limit to the capacity. readExtendContent then reads the
        // length digits from the start.
        signBB.clear();
        return Pair.create(signBB, centralDirOffset - 24 - signature_length - 8);
    }

    /**
     * Expects 24 bytes just before the central directory: a binary little-endian length, then two
     * magic longs. The caller uses only whether this returns null.
     */
    private static Pair<ByteBuffer, Long> findSigningBlockFooter(RandomAccessFile file, long centralDirOffset) throws IOException {
        final int CHUNK_SIZE = 24;
        byte footerBytes[] = new byte[CHUNK_SIZE];
        Pair<ByteBuffer, Long> signBlockBufF = null;

        file.seek(centralDirOffset - CHUNK_SIZE);
        file.read( footerBytes );
        ByteBuffer footerBB = ByteBuffer.wrap(footerBytes);
        footerBB.order( ByteOrder.LITTLE_ENDIAN);

        if( footerBB.limit() < CHUNK_SIZE)
            return signBlockBufF;//signBlockBufF null, return

        long confirm_sig = footerBB.getLong( 8 );
        if (confirm_sig != 2334950737559900225L)
            return signBlockBufF;
        confirm_sig = footerBB.getLong( 16 );
        if (confirm_sig != 3617552046287187010L)
            return signBlockBufF;

        // Unlike the ASCII digits in findSigningBlock, this length is a raw little-endian long.
        long magic_l = footerBB.getLong( 0 );
        // Lengths below 32 are rejected. Lengths above centralDirOffset - 8 or Integer.MAX_VALUE -
        // 8 are rejected next.
        if( magic_l < 32 )
            return signBlockBufF;

        // the block has to lie inside the file, in front of the central directory
        if( centralDirOffset > file.length()
                || magic_l > centralDirOffset - 8
                || magic_l > Integer.MAX_VALUE - 8 )
            return signBlockBufF;

        file.seek(centralDirOffset - magic_l - 8);
        ByteBuffer buff1 = ByteBuffer.wrap(new byte[(int) (magic_l+8)]);
        buff1.order( ByteOrder.LITTLE_ENDIAN);
        return Pair.create(buff1, centralDirOffset - magic_l - 8 );
    }

    private static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile f) throws IOException {
        // If the first lookup returns null, it is retried with 0xffff as the second argument.
        Pair<ByteBuffer, Long> bufECD = ZipEndRecordReader.findZipEndRecord( f, 0);

        if( bufECD == null) {
            bufECD = ZipEndRecordReader.findZipEndRecord( f, 0xffff );
        }
        return bufECD;
    }

    /**
     * Returns "" for an empty path, a missing file or a non-regular file. It also returns "" when
     * any exception is thrown, including ApkParseException and NumberFormatException from bad
     * digits.
     */
    public static String readExtendFromApk(String filePath) {
        String result = "";
        if (TextUtils.isEmpty(filePath))
            return result;

        File file = new File(filePath);
        if (!file.exists() || !file.isFile())
            return result;

        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(file, "r");
            result = readExtendContent(f);
        } catch (ApkParseException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The finally block closes the file whether or not parsing succeeded. A failure during
            // close is only printed.
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * As a static synchronized method it holds the class lock, so concurrent calls run one at a
     * time.
     */
    private synchronized static String readExtendContent(RandomAccessFile f) throws ApkParseException, IOException {
        String extendContent = "";
        Pair<ByteBuffer, Long> eocd_ = findEndOfCentralDirectory(f);
        if (eocd_ == null) {
            return extendContent;
        }

        ByteBuffer eocd = eocd_.first;
        long eocdPinsOffset = eocd_.second;
        if (ZipEndRecordReader.isZip64EndRecordPresent( f, eocdPinsOffset )) {
            // This exception is caught and printed by readExtendFromApk, which then returns "".
            throw new ApkParseException("ZIP64 APK not supported");
        }

        long centralDirOffset = readCentralDirOffset(eocd, eocdPinsOffset);

        Pair<ByteBuffer, Long> footer = findSigningBlockFooter(f, centralDirOffset);
        // A footer being present means findSigningBlock must look 24 bytes further back.
        boolean flag = footer != null;
        Pair<ByteBuffer, Long> result = findSigningBlock(f, centralDirOffset, flag);
        if (result != null) {
            ByteBuffer buff1 = result.first;
            byte backup_bytes[] = new byte[8];
            buff1.get(backup_bytes, 0, 8);
            // The value was already bounded by Integer.MAX_VALUE - 8, so parseInt accepts it.
            int signature_length = Integer.parseInt( new String(backup_bytes));
            // The payload is length - 28 bytes, placed after the 12-byte header. Example: length
            // 100 gives a 108-byte buffer, payload bytes 12 to 84, and the trailer from 84 to 108.
            backup_bytes = new byte[signature_length - 28];
            buff1.position(12);//4+4+4
            buff1.get(backup_bytes);
            // new String(byte[]) decodes with the platform default charset.
            extendContent = new String(backup_bytes);
        }

        return extendContent;
    }
}

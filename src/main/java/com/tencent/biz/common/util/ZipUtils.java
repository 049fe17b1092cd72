/*
 * Extracts every entry of a zip archive under a destination directory and reports the outcome as
 * an int code instead of throwing. unzip creates directories for directory entries and streams
 * each file entry through a CRC32-checking stream into its target file. It then compares the
 * computed checksum with the one the entry stores. getEntryName supplies each relative path and
 * throws an IOException for names containing "../", which unzip maps to code 6.
 */
package com.tencent.biz.common.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.util.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {
    /**
     * Codes: 0 means every entry was extracted. 1, 2 or 3 mean the archive could not be opened
     * (ZipException, other IOException, anything else). 4 is a checksum mismatch, and 5, 6 or 7
     * are failures during extraction. 8 means closing failed; because the finally block returns, 8
     * replaces whatever code the try block was returning.
     */
    public static int unzip(String unzipfile, String destinationDir) {
        LogUtil.i("ZipUtils", "new file:" + unzipfile.toString() + ", " + destinationDir);
        File dest = new File(destinationDir);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(new File(unzipfile));
        } catch (ZipException e) {
            LogUtil.logException(e);
            return 1;
        } catch (IOException e) {
            LogUtil.logException(e);
            return 2;
        } catch (Exception e) {
            LogUtil.logException(e);
            return 3;
        }
        try {
            Enumeration enumeration = zipFile.entries();
            while (true) {
                if (!enumeration.hasMoreElements()) {
                    break;
                }
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                if (entry.isDirectory()) {
                    // Directory entries pass through the same name check, so a rejected name ends
                    // the whole extraction.
                    File dir = new File(destinationDir + File.separator + getEntryName(entry));
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                } else {
                    InputStream is = null;
                    OutputStream outputStream = null;
                    CheckedInputStream checkedInputStream = null;
                    try {
                        is = zipFile.getInputStream(entry);
                        checkedInputStream = new CheckedInputStream(is, new CRC32());
                        // getEntryName has already converted the entry part, so the path is used
                        // as built.
                        String fileName = destinationDir + File.separator + getEntryName(entry);
                        File file = new File(fileName);
                        if (!file.exists()) {
                            // Parents are created here as well, since a file entry may come
                            // before, or without, an entry for its directory.
                            File parentFile = file.getParentFile();
                            if (!parentFile.exists()) {
                                parentFile.mkdirs();
                            }
                            file.createNewFile();
                        }
                        outputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[4096];
                        long size = entry.getSize();
                        // Copies exactly getSize() bytes in reads of up to 4096. For example, a
                        // 10000-byte entry normally takes 4096, 4096 and 1808. An entry of size 0
                        // leaves an empty file.
                        while (size > 0) {
                            int length = checkedInputStream.read(buffer, 0, 4096);
                            outputStream.write(buffer, 0, length);
                            size -= (long) length;
                        }
                        // The CRC only covers bytes read through checkedInputStream. On a mismatch
                        // the written file stays on disk and remaining entries are not extracted.
                        if (entry.getCrc() != checkedInputStream.getChecksum().getValue()) {
                            is.close();
                            outputStream.close();
                            LogUtil.i("ZipUtils", "getCrc: " + entry.getCrc());
                            IOUtils.closeQuietly(is);
                            IOUtils.closeQuietly(outputStream);
                            IOUtils.closeQuietly(checkedInputStream);
                            return 4;
                        }
                        IOUtils.closeQuietly(is);
                        IOUtils.closeQuietly(outputStream);
                        IOUtils.closeQuietly(checkedInputStream);
                    } catch (Throwable t) {
                        IOUtils.closeQuietly(is);
                        IOUtils.closeQuietly(outputStream);
                        IOUtils.closeQuietly(checkedInputStream);
                        throw t;
                    }
                }
            }
            return 0;
        } catch (FileNotFoundException e) {
            ThrowableExtension.a(e);
            return 5;
        } catch (IOException e) {
            ThrowableExtension.a(e);
            return 6;
        } catch (Exception e) {
            ThrowableExtension.a(e);
            return 7;
        } finally {
            try {
                zipFile.close();
            } catch (IOException e) {
                ThrowableExtension.a(e);
                return 8;
            }
        }
    }

    private static String getEntryName(ZipEntry entry) throws IOException {
        // The name's characters are encoded as ISO-8859-1 bytes, and those bytes are decoded again
        // as GB2312.
        String entryName = new String(entry.getName().getBytes("8859_1"), "GB2312");
        // Reject entries that would escape the destination directory
        if (!entryName.contains("../")) {
            return entryName;
        }
        throw new IOException("Unsafe zip file");
    }
}

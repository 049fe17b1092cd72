/*
 * File helpers for plugin installation: streaming a URL to disk with a size cap, checking a file
 * against an expected MD5 hex string, and extracting selected zip entries into a flat directory.
 * computeMd5, toHexString, copyStream and closeQuietly are private building blocks. checkMd5 wraps
 * computeMd5 and turns every failure into false, while downloadFile and extractMatchingEntries let
 * IOException reach the caller. Streams opened here are closed in finally blocks through
 * closeQuietly or ZipFile.close.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.util.CodeValidator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class PluginFileUtil {
    private static final String LOG_TAG = "LOGSDK_PluginFileUtil";

    /**
     * 计算文件的md5
     *
     * @param file 目标文件
     * @return 文件md5的十六进制字符串
     * @throws IOException              对文件读写异常时
     * @throws NoSuchAlgorithmException 获取md5算法失败时
     */
    private static String computeMd5(File file) throws IOException, NoSuchAlgorithmException {
        FileInputStream fis = null;
        try {
            // Reads in 8 KB chunks so the whole file is never held in memory; getInstance throws
            // NoSuchAlgorithmException if MD5 is unavailable.
            final MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            final byte[] buffer = new byte[8192];
            fis = new FileInputStream(file);

            int count;
            while ((count = fis.read(buffer)) != -1) {
                mdTemp.update(buffer, 0, count);
            }

            final byte[] digest = mdTemp.digest();
            // A 16-byte MD5 digest yields a 32-character lowercase hex string.
            return toHexString(digest);
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Returns null, not an empty string, for a null or empty array.
     */
    private static String toHexString(final byte[] bytes) {
        String result = null;
        if (bytes != null && bytes.length > 0) {
            final StringBuilder result2 = new StringBuilder(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                // Long.toString drops leading zeros, so bytes below 0x10 get a "0" prefix: 0x0A
                // becomes "0a", not "a".
                if ((bytes[i] & 0xFF) < 0x10) {
                    result2.append("0");
                }
                // Masking with 0xFF maps negative bytes into 0..255, so (byte) -1 prints as ff
                // rather than -1.
                result2.append(Long.toString(bytes[i] & 0xFF, 16));
            }
            result = result2.toString();
        }
        return result;
    }

    private static void closeQuietly(final Closeable stream) {
        if (stream != null) {
            try {
                // Close failures are swallowed so cleanup in a finally block never replaces the
                // exception that got there.
                stream.close();
            } catch (final IOException e) {
            }
        }
    }

    /**
     * Replaces outFile's content with the whole stream; closing bis also closes the input stream
     * it wraps, so the caller's stream is consumed and closed.
     */
    private static void copyStream(final InputStream inputStream, final File outFile) throws IOException {
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream ops = null;
        BufferedInputStream bis = null;
        try {
            fileOutputStream = new FileOutputStream(outFile);
            bis = new BufferedInputStream(inputStream);
            ops = new BufferedOutputStream(fileOutputStream);

            // 防止在android4.0上输出空文件
            final int available = bis.available();
            // The buffer is at least 8 KB and larger when available() reports more: with 20000
            // bytes available it is 20000 bytes.
            final byte[] bytes = new byte[Math.max(available, 8192)];
            int count;
            while ((count = bis.read(bytes, 0, bytes.length)) != -1) {
                ops.write(bytes, 0, count);
            }
            ops.flush();

            // Closing here lets a close failure surface as IOException; the closeQuietly calls
            // below cover paths where an exception skipped these lines.
            ops.close();
            bis.close();
        } finally {
            closeQuietly(bis);
            closeQuietly(ops);
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * 下载文件
     *
     * @param srcLink 原文件链接
     * @param dstPath 原件下载后保存路径
     * @param maxSize 文件最大大小，超过该值下载会被停止
     * @throws IOException 下载失败时
     */
    static void downloadFile(final String srcLink, final String dstPath, final long maxSize) throws IOException {
        InputStream inputStream = null;
        ReadableByteChannel readableByteChannel = null;
        FileOutputStream fileOutputStream = null;
        FileChannel fileChannel = null;

        try {
            final URL url = new URL(srcLink);
            inputStream = url.openStream();
            readableByteChannel = Channels.newChannel(inputStream);
            // FileOutputStream truncates any existing file at dstPath before writing.
            fileOutputStream = new FileOutputStream(dstPath);
            fileChannel = fileOutputStream.getChannel();

            LogFacade.warn(LOG_TAG, "download, begin.");
            long transferred;
            long bytesTransferred = 0;
            // The size cap is checked only after a full block, so the file can reach maxSize
            // rounded up to 4096: with maxSize 5000 the loop stops after 8192 bytes, and with 512
            // KB after exactly 128 blocks. Reaching the cap ends the download without an error.
            do {
                // Each step asks the channel to move up to 4096 bytes to file position
                // bytesTransferred, so blocks are written back to back.
                transferred = fileChannel.transferFrom(readableByteChannel, bytesTransferred, 4096);
                bytesTransferred += transferred;

                LogFacade.info(LOG_TAG, "download, bytesTransferred: " + bytesTransferred);

                // A step that moves fewer than 4096 bytes is treated as the last block and ends
                // the loop.
                if (transferred < 4096) {
                    LogFacade.warn(LOG_TAG, "download, last bulk: " + transferred);
                    break;
                }
            } while (bytesTransferred < maxSize);

            LogFacade.warn(LOG_TAG, "download, complete.");
        } finally {
            closeQuietly(inputStream);
            closeQuietly(readableByteChannel);
            closeQuietly(fileOutputStream);
            closeQuietly(fileChannel);
        }
    }

    /**
     * 校验给出的md5串是否和file对应
     *
     * @param mdFile 目标文件
     * @param mdStr  待校验的md5
     * @return true-校验通过，false-校验失败
     */
    static boolean checkMd5(final File mdFile, final String mdStr) {
        // Any failure (missing file, read error, no MD5 algorithm) is logged and reported as
        // false, so callers cannot tell a mismatch from an I/O error.
        boolean ret = false;
        try {
            ret = CodeValidator.matches(mdStr, computeMd5(mdFile));
        } catch (Exception e) {
            LogFacade.logThrowable(LOG_TAG, "checkMD5", e);
        }

        LogFacade.debug(LOG_TAG, "checkMD5, valid? " + ret);
        return ret;
    }

    /**
     * 将zip包里指定的文件解压到目标dir
     *
     * @param pluginFile 目标zip包
     * @param dstDir     解压到目的目录
     * @param dirFlag    解压的文件夹标记
     * @param fileSuffix 解压的文件后缀
     * @return 是否解压出了至少一个文件
     */

    static boolean extractMatchingEntries(final String pluginFile, final String dstDir, final String dirFlag, final String fileSuffix) throws IOException {
        ZipFile zipFile = null;
        boolean ret = false;

        try {
            zipFile = new ZipFile(pluginFile);
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry zipEntry;
            while (entries.hasMoreElements()) {
                zipEntry = entries.nextElement();
                // Directory entries are skipped; only file entries can match.
                if (zipEntry.isDirectory()) {
                    continue;
                }

                final String entryName = zipEntry.getName();
                // 检测是否存在../，如果存在则可能zipslip
                if (entryName.contains("../")) {
                    continue;
                }

                // Both tests are substring checks on the full entry path: with dirFlag armeabi and
                // suffix .so, lib/armeabi/libfoo.so matches, and so does lib/armeabi-v7a/libfoo.so
                // because it contains armeabi.
                if (entryName.endsWith(fileSuffix) && entryName.contains(dirFlag)) {
                    // 将匹配后缀的文件解压到目标目录
                    final InputStream inputStream = zipFile.getInputStream(zipEntry);
                    // Only the last path segment is kept, so lib/x/a.so becomes dstDir/a.so, and a
                    // later entry with the same file name overwrites an earlier one.
                    final String outName = entryName.substring(entryName.lastIndexOf("/") + 1);
                    final File outFile = new File(dstDir, outName);
                    copyStream(inputStream, outFile);
                    // ret stays true after the first copy; an IOException from any copy propagates
                    // and leaves the remaining entries unextracted.
                    ret = true;
                }
            }
        } finally {
            if (null != zipFile) {
                try {
                    // A close failure is printed and swallowed so it never replaces the method's
                    // result or the exception in flight.
                    zipFile.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}

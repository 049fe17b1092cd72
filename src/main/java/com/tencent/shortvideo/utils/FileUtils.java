/*
 * Helpers that copy a stream into a file, write text or bytes over a file, read a file or an app
 * asset as a string, close streams quietly and compute CRC32 checksums. Each reports failure in
 * its own way: saveFile throws, the writeFile overloads return false, and the loaders and checksum
 * fall back to null, an empty string or CRC32_VALUE_INVALID.
 */
package com.tencent.shortvideo.utils;

import android.os.Build;

import com.tencent.biz.common.util.SvUtil;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.utils.SvFileUtils;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class FileUtils {
    public static final String TAG = "FileUtils";

    /**
     * Returned by getCRC32Value(File) when the file is null, missing or unreadable. A real CRC32
     * lies in 0 to 2^32-1, so -1 cannot collide with one.
     */
    public static final long CRC32_VALUE_INVALID = -1L;

    /**
     * 保存文件
     */
    public static void saveFile(InputStream inputStream, File localFile) throws Exception {

        OutputStream outputStream = null;
        try {
            // The result of mkdirs is ignored here, so a directory that cannot be created shows up
            // as an IOException from createNewFile or the stream.
            if (!localFile.exists()) {
                File dirFile = new File(localFile.getParent());

                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                localFile.createNewFile();
            }
            // FileOutputStream truncates any existing content, so the file ends up holding only
            // the bytes copied below.
            outputStream = new FileOutputStream(localFile);
            byte[] buf = new byte[1024 * 4];

            int len = inputStream.read(buf);
            // read returns -1 at end of stream, which ends the loop. The 4 KB buffer keeps memory
            // use fixed whatever the file size.
            while (len > 0) {
                outputStream.write(buf, 0, len);
                len = inputStream.read(buf);
            }

            outputStream.flush();

        } catch (IOException ex) {
            throw ex;

        } catch (Exception ex) {
            throw ex;

        } finally {
            // The caller's input stream is closed here as well, so ownership of it passes to
            // saveFile.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    throw ex;
                }
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * 写入文件
     */
    public static boolean writeFile(String _path, String _fileName, String _content) {
        boolean res = true;

        File fileDir = new File(_path);

        File logFile = null;
        FileOutputStream logFileOutputStream = null;
        if (_fileName != null) {
            // Strips the characters \ / * ? < > : " | from the name, so "a:b?.txt" becomes
            // "ab.txt".
            _fileName = _fileName.replaceAll("[\\\\/*?<>:\"|]", "");
        }
        // _path is joined to the name with no separator, so it must end with one. For example,
        // "/sdcard/log/" plus "ab.txt" gives /sdcard/log/ab.txt.
        logFile = new File(_path + _fileName);

        if (!fileDir.exists()) {
            // After this point res is only ever lowered, so a single failed step makes the whole
            // call return false even if later steps succeed.
            res = fileDir.mkdirs();
        }

        // If the directory still does not exist, nothing is written and res, already false from
        // mkdirs, is returned.
        if (fileDir.exists()) {
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException ex) {
                    res = false;
                }
            }

            try {
                // append is false, so any existing file content is replaced.
                logFileOutputStream = new FileOutputStream(logFile, false);
            } catch (FileNotFoundException ex) {
                res = false;
            }

            try {
                if (logFileOutputStream != null) {
                    // A CRLF line ending is added after the content, and getBytes encodes with the
                    // platform default charset.
                    logFileOutputStream.write((_content + "\r\n").getBytes());
                }
            } catch (IOException ioe) {
                res = false;
            } catch (OutOfMemoryError e) {
                res = false;
            }

            // flush and close each sit in their own try, so a failed flush still lets the stream
            // be closed.
            if (logFileOutputStream != null) {
                try {
                    logFileOutputStream.flush();
                } catch (IOException ex) {
                    res = false;
                }
            }

            if (logFileOutputStream != null) {
                try {
                    logFileOutputStream.close();
                } catch (IOException ex) {
                    res = false;
                }
            }

        }

        return res;
    }

    /**
     * 写入文件
     */
    public static boolean writeFile(String _path, String _content) {
        boolean res = true;

        File logFile = new File(_path);
        FileOutputStream logFileOutputStream = null;
        // The path needs a parent directory component, because getParentFile() returns null for a
        // bare file name.
        File fileParent = logFile.getParentFile();

        if (!fileParent.exists()) {
            res = fileParent.mkdirs();
        }

        // A failed createNewFile only lowers res; the FileOutputStream constructor below still
        // tries to open or create the file.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException ex) {
                res = false;
            }
        }

        try {
            logFileOutputStream = new FileOutputStream(logFile, false);
        } catch (FileNotFoundException ex) {
            res = false;
        }

        try {
            if (logFileOutputStream != null) {
                // Writes the same CRLF-terminated text as the three-argument overload, but an
                // OutOfMemoryError is not caught here.
                logFileOutputStream.write((_content + "\r\n").getBytes());
            }
        } catch (IOException ex) {
            res = false;
        }

        if (logFileOutputStream != null) {
            try {
                logFileOutputStream.flush();
            } catch (IOException ex) {
                res = false;
            }
        }

        if (logFileOutputStream != null) {
            try {
                logFileOutputStream.close();
            } catch (IOException ex) {
                res = false;
            }
        }

        return res;
    }

    /**
     * 写入文件
     */
    public static boolean writeFile(String _path, byte[] _content) {
        boolean res = true;

        File logFile = new File(_path);
        FileOutputStream logFileOutputStream = null;
        File fileParent = logFile.getParentFile();

        if (!fileParent.exists()) {
            res = fileParent.mkdirs();
        }

        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException ex) {
                res = false;
                // Unlike the text overloads, a failure to create the file is also logged with its
                // throwable.
                SvLogger.logThrowableWithTag("FileUtilswriteFile", ex);
            }
        }

        try {
            logFileOutputStream = new FileOutputStream(logFile, false);
        } catch (FileNotFoundException ex) {
            res = false;
        }

        try {
            if (logFileOutputStream != null) {
                // The bytes are written exactly as given, with no line ending added.
                logFileOutputStream.write(_content);
            }
        } catch (IOException ioe) {
            res = false;
        } catch (OutOfMemoryError e) {
            res = false;
        }

        if (logFileOutputStream != null) {
            try {
                logFileOutputStream.flush();
            } catch (IOException ex) {
                res = false;
            }
        }

        if (logFileOutputStream != null) {
            try {
                logFileOutputStream.close();
            } catch (IOException ex) {
                res = false;
            }
        }

        return res;
    }

    /**
     * Returns the whole file as a string, or null when the byte reader gives null or an empty
     * array.
     */
    public static String loadFileContent(File f) {
        String result = null;
        byte[] data = SvFileUtils.fileToBytes(f);

        if (data != null && data.length > 0) {

            // On API level 8 and below the bytes are decoded with the platform default charset
            // instead of UTF-8.
            if (Build.VERSION.SDK_INT <= 8) {
                result = new String(data);
            } else {
                try {
                    result = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    if (QLog.isDevelopLevel()) {
                        ex.printStackTrace();
                    }
                    result = null;
                }
            }
        }

        return result;
    }


    /**
     * Reads an asset through the application context's AssetManager. An IOException, such as a
     * missing asset, gives "" rather than null.
     */
    public static String loadFileAsset(String url) {
        String prefix = "";
        InputStream inputStream = null;
        try {
            inputStream = BaseApplication.getContext().getAssets().open(url);
            prefix = SvUtil.inputStreamToString(inputStream);
        } catch (IOException e) {
            if (QLog.isColorLevel()) {
                e.printStackTrace();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    if (QLog.isColorLevel()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return prefix;
    }

    /**
     * Accepts null and only prints close failures, so it can be called from finally blocks without
     * masking an earlier exception.
     */
    public static void closeStream(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while opening or reading is printed and leaves the result at
     * CRC32_VALUE_INVALID. The stream is closed through closeStream either way.
     */
    public static long getCRC32Value(File file) {
        long crc32Value = CRC32_VALUE_INVALID;
        if (file != null && file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                crc32Value = getCRC32Value(fileInputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeStream(fileInputStream);
            }
        }
        return crc32Value;
    }


    /**
     * Reads the stream to its end in 8 KB chunks and feeds each chunk to CRC32. The caller keeps
     * ownership of the stream and must close it, and read errors propagate. available() is only an
     * estimate, used just for the log line.
     */
    public static long getCRC32Value(InputStream inputStream) throws Exception {
        long beginTime = System.currentTimeMillis();
        int fileTotalSize = inputStream.available();
        byte[] buf = new byte[8192];
        int len;
        CRC32 crc32 = new CRC32();
        while ((len = inputStream.read(buf)) != -1) {
            crc32.update(buf, 0, len);
        }

        long crc32Value = crc32.getValue();
        if (QLog.isColorLevel()) {
            long takeTime = System.currentTimeMillis() - beginTime;
            QLog.d("IOUtil", 2, "getCRC32Value fileTotalSize = " + fileTotalSize + " takeTime = " + takeTime);
        }

        return crc32Value;
    }

}

/*
 * Static helpers for local files and Android assets: existence checks, directory preparation,
 * whole-file byte and text I/O, and reading an asset as one string. Each method opens and closes
 * its own stream, so calls share no state. Errors are mostly swallowed: writeBytes reports -1,
 * readBytes returns null when the file cannot be opened, and readAssetText returns whatever it
 * read before a failure.
 */
package com.tencent.avflow.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class FileUtils {
    public static boolean fileExists(String path){
        File f = new File(path);
        return f.exists();
    }
    public static void ensureDir(String path) {
        File f = new File(path);
        if (!f.exists()) {
            // A dot anywhere in the path makes it count as a file, so only the parent directories
            // are created. For example, "/sdcard/a.b/c" creates "/sdcard/a.b" but not c.
            if (path.contains(".")) {
                f.getParentFile().mkdirs();
            } else {
                f.mkdirs();
            }
        }
    }

    public static void resetPath(String path) {
        File f = new File(path);
        // isFile already implies that the file exists, so an existing regular file is deleted
        // here. A missing path or a directory goes to ensureDir, which creates only the parents
        // when the name contains a dot.
        if (f.isFile()) {
            if (f.exists()) {
                f.delete();
            } else {
                f.getParentFile().mkdirs();
            }
        } else {
            ensureDir(f.getAbsolutePath());
        }
    }
    public static String readAssetText(Context context, String file) {
        StringBuffer strBuf = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(file)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so "a\nb" is read as
                // "ab".
                strBuf.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return strBuf.toString();
    }

    public static void deleteFile(String path) {
        File f = new File(path);
        if (f.exists()) f.delete();
    }

    /**
     * 保存字节数组到文件
     * @param path 保存路径
     * @param b 数据
     * @param isAppend 是否追加保存
     * @return 0 成功，-1 失败
     */
    public static int writeBytes(String path, byte[] b, boolean isAppend) {
        try {
            File f = new File(path);
            // When isAppend is false, an existing file is truncated. The inner finally closes the
            // stream even if write throws, and the outer catch turns that failure into -1.
            FileOutputStream fos = new FileOutputStream(f, isAppend);
            try {
                fos.write(b);
            } finally {
                fos.close();
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static void writeBytesRange(String path, byte[] b, int start, int len, boolean isAppend) {
        try {
            File f = new File(path);
            FileOutputStream fos = new FileOutputStream(f, isAppend);
            try {
                // start and len must lie inside b, otherwise write throws. The exception is only
                // printed, and the caller gets no signal.
                fos.write(b, start, len);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从文件读取字节数组
     * @param path 文件路径
     */
    public static byte[] readBytes(String path) {
        File f = null;
        FileInputStream fis = null;
        byte[] data = null;
        try {
            f = new File(path);
            fis = new FileInputStream(f);
            // The array is sized from available(), and one read call is made into it.
            data = new byte[fis.available()];
            fis.read(data);
        } catch (Exception e) {
        } finally {
            try {
                // fis is still null when opening failed. The exception from close is caught here,
                // so data is returned as null.
                fis.close();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ee) {
                    ee.printStackTrace();
                    return null;
                }
            }
        }

        return data;
    }

    public static String readText(String filePath) {
        String data = "";
        try {
            byte[] bytes = readBytes(filePath);
            // A null result from readBytes makes the String constructor throw, and the catch
            // leaves data as "". Bytes are decoded with the platform default charset.
            data = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
}

// Stand-in for the QQ short-video file helpers (com.tencent.mobileqq.utils.SvFileUtils, not served):
// copy, delete, read, md5 and unzip of the capture resources.
package com.tencent.mobileqq.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SvFileUtils {

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /** Copies srcDir into dstDir; returns 0 on success, -1 when srcDir is missing, -2 on an I/O error. */
    public static int copyDirectory(String srcDir, String dstDir, boolean skipExisting) {
        File src = new File(srcDir);
        if (!src.isDirectory()) {
            return -1;
        }
        File dst = new File(dstDir);
        dst.mkdirs();
        File[] files = src.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            File target = new File(dst, f.getName());
            if (f.isDirectory()) {
                int code = copyDirectory(f.getAbsolutePath(), target.getAbsolutePath(), skipExisting);
                if (code != 0) {
                    return code;
                }
            } else if (!(skipExisting && target.exists()) && !copyFile(f, target)) {
                return -2;
            }
        }
        return 0;
    }

    public static boolean copyFile(String src, String dst) {
        return copyFile(new File(src), new File(dst));
    }

    public static boolean copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            if (dst.getParentFile() != null) {
                dst.getParentFile().mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean copyAssetToFile(Context context, String assetPath, String dstPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dst = new File(dstPath);
            if (dst.getParentFile() != null) {
                dst.getParentFile().mkdirs();
            }
            in = context.getAssets().open(assetPath);
            out = new FileOutputStream(dst);
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static void deleteDirectory(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Makes the parent directories of path and returns its File (the file itself is not created). */
    public static File createFile(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public static void createFileIfNotExits(String path) {
        File file = createFile(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    public static byte[] fileToBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String readFileContent(File file) {
        byte[] data = fileToBytes(file);
        return data == null ? null : new String(data, java.nio.charset.Charset.forName("UTF-8"));
    }

    public static String calcMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    public static void uncompressZipFromStream(InputStream in, String dstDir, boolean skipExisting) throws IOException {
        File root = new File(dstDir);
        root.mkdirs();
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zin.getNextEntry()) != null) {
            File out = new File(root, entry.getName());
            if (entry.isDirectory()) {
                out.mkdirs();
            } else if (!(skipExisting && out.exists())) {
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    copyStream(zin, os);
                } finally {
                    os.close();
                }
            }
        }
    }
}

// Stand-in for the log SDK's utility classes (com.tencent.mtt.log, the maker's, served by no registry).
// File helpers: quiet close, app/files/sdcard dirs, child dirs, copy/move/delete, read as text.
package com.tencent.mtt.log.util;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

public class FileUtils2 {
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The app's data dir, or its child dir when name is given. */
    public static File getAppDir(Context context, String name) {
        File dir = new File(context.getApplicationInfo().dataDir);
        return name == null ? dir : getOrCreateDir(dir, name);
    }

    public static File getFilesDir(Context context, String name) {
        File dir = context.getFilesDir();
        return name == null ? dir : getOrCreateDir(dir, name);
    }

    public static File getSdcardDir() {
        return Environment.getExternalStorageDirectory();
    }

    /** True when external storage is mounted. */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getChildDir(File parent, String name) {
        return getOrCreateDir(parent, name);
    }

    public static File getOrCreateDir(File parent, String name) {
        File dir = new File(parent, name);
        createDir(dir);
        return dir;
    }

    public static boolean createDir(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean isParentOf(File parent, File child) {
        if (parent == null || child == null) {
            return false;
        }
        String p = parent.getAbsolutePath();
        String c = child.getAbsolutePath();
        return c.startsWith(p.endsWith(File.separator) ? p : p + File.separator);
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteDir(file);
        }
        return file.delete();
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return dir.delete();
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Copies each file (directories with their contents) into dir; stops at the first that fails. */
    public static void copyFilesInto(File dir, File[] files) {
        try {
            copyFiles(dir, java.util.Arrays.asList(files));
        } catch (IOException e) {
            com.tencent.mtt.log.internal.logger.LogFacade.logError("LOGSDK_FileUtils2", e);
        }
    }

    public static void copyFiles(File dir, Collection files) throws IOException {
        createDir(dir);
        for (Object o : files) {
            File file = (File) o;
            File target = new File(dir, file.getName());
            if (file.isDirectory()) {
                java.util.List<File> children = new java.util.ArrayList<>();
                File[] list = file.listFiles();
                if (list != null) {
                    java.util.Collections.addAll(children, list);
                }
                copyFiles(target, children);
            } else {
                copyFile(file, target);
            }
        }
    }

    public static void moveFiles(File dir, Collection files) throws IOException {
        createDir(dir);
        for (Object o : files) {
            File file = (File) o;
            File target = new File(dir, file.getName());
            if (!file.renameTo(target)) {
                copyFiles(dir, java.util.Collections.singletonList(file));
                deleteFile(file);
            }
        }
    }

    public static String readFileToString(String path) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }
}

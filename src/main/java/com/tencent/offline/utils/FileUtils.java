package com.tencent.offline.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File moves of downloaded packages: delete, rename, and move by copying when a rename is not
 * possible (another file system).
 */
public class FileUtils {

    /** Deletes the file if it is there; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean renameFile(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        return new File(from).renameTo(new File(to));
    }

    /** Copies from to to and deletes from; false (and no partial target) on any failure. */
    public static boolean moveFile(String from, String to) {
        if (from == null || to == null || !new File(from).isFile()) {
            return false;
        }
        File target = new File(to);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            target.delete();
            return false;
        }
        new File(from).delete();
        return true;
    }
}

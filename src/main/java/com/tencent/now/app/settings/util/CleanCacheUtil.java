/*
 * Measures and clears the app's on-disk caches. The caches are the app cache directory, the file
 * loader's and image loader's disk caches, and the short-video "res" folder. getCacheSize adds up
 * file lengths recursively, and getCacheSizeText formats that total as megabytes with two
 * decimals. clearCache empties the two loader caches, the cache directory and the res folder, then
 * ends the short-video process.
 */
package com.tencent.now.app.settings.util;

import android.content.Context;

import com.nostra13.universalfileloader.core.FileLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.mainpage.widget.SvChannel;
import com.tencent.now.app.shortvideo.NowSvManager;

import java.io.File;
import java.text.DecimalFormat;

public class CleanCacheUtil {

    /**
     * Counts only regular files. Directories that can't be listed add nothing, and a null
     * directory adds 0.
     */
    public static long getCacheSize(Context context) {
        long cacheSize = 0;
        //内部存储
        cacheSize += getFileSize(context.getCacheDir());
        //文件缓存跟图片缓存
        cacheSize += getFileSize(FileLoader.getInstance().getDiskCache().a());
        cacheSize += getFileSize(ImageLoader.getInstance().getDiskCache().getDirectory());
        //短视频资源缓存
        File file = new File(SvChannel.getRootDir(context), "res");
        cacheSize += getFileSize(file);
        return cacheSize;
    }

    /**
     * 清除缓存文件/*data/data/com.xxx.xxx/cache
     *
     * @param context
     */
    public static boolean clearCache(Context context) {
        ImageLoader.getInstance().clearDiskCache();
        FileLoader.getInstance().clearDiskCache();
        boolean result = clearDirectory(context.getCacheDir());
        // A leading slash in the child name is still resolved under the parent, so this is the
        // same folder that getCacheSize measures.
        File file = new File(SvChannel.getRootDir(context), "/res");
        if (file.exists()) {
            // The res dir is cleared even when the cache dir has failed to clear.
            result = deleteRecursive(file) && result;
        }
        //清除短视频模块所有信息
        NowSvManager.clearCache(context);
        return result;
    }

    /**
     * 返回当前缓存的数据
     *
     * @param context
     */
    public static String getCacheSizeText(Context context) {
        long cacheSize = getCacheSize(context);
        DecimalFormat df = new DecimalFormat("0.00");
        // Whole megabytes plus the fraction. For example, 3,670,016 bytes gives M=3 and
        // part_M=0.5, which formats as "3.50M". 1,000 bytes formats as "0.00" and becomes "0M".
        int M = (int) (cacheSize / 1024 / 1024);
        double part_M = (cacheSize % (1024 * 1024)) * 1.0 / 1024 / 1024;
        String cacheText = df.format(M + part_M);
        if (cacheText.equals("0.00")) { //0M
            cacheText = "0M";
        } else {
            cacheText += "M";
        }
        return cacheText;
    }

    private static long getFileSize(File f) {
        long size = 0;
        if (f == null) {
            return 0;
        }
        if (f.isFile()) {
            size += f.length();
        } else {
            File[] list = f.listFiles();
            if (list != null) {
                for (File file : list) {
                    size += getFileSize(file);
                }
            }
        }
        return size;
    }

    /**
     * Deletes depth-first. It stops at the first child that fails and returns false, so part of
     * the tree may already be gone.
     */
    private static boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File fileItem : files) {
                    if (!deleteRecursive(fileItem)) {
                        return false;
                    }
                }
            } else {
                return file.delete();
            }
        }
        return file.delete();
    }

    /**
     * Deletes files only and leaves every directory in place. It returns false for null or the
     * first failed delete, and true when a directory can't be listed.
     */
    private static boolean clearDirectory(File file) {
        if (file == null) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        }
        File[] files = file.listFiles();
        if (files == null) {
            return true;
        }
        for (File fileItem : files) {
            if (!clearDirectory(fileItem)) {
                return false;
            }
        }
        return true;
    }
}

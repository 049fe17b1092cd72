/*
 * Maps splash media URLs to files in the app's external files directory under
 * "/Tencent/now/splash/", each named by the MD5 hex of its URL plus an extension taken from the
 * URL or defaulted by type. getSplashFilePath gives the download target whether or not the file
 * exists. getCachedFilePath returns that path only when the file exists, which callers treat as
 * already downloaded. renameCachedImage moves an image from the image loader's disk cache into
 * that naming scheme, deleteSplashFiles empties the directory, and logSplashCfg writes all config
 * fields to the log.
 */
package com.tencent.now.app.startup.logic;

import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.newlogin.LoginUserInfo.SplashCfg;
import com.tencent.now.app.AppRuntime;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class SplashUtils {

    /**
     * Picks splash_url for type 0 and splash_media otherwise, the same choice SplashMgr uses for
     * downloads, so the result is non-null only once that media is on disk.
     */
    public static String getSplashPath(SplashCfg splashCfg) {
        int mediaType = splashCfg.splash_type.get();
        return getCachedFilePath(mediaType == 0 ? splashCfg.splash_url.get() : splashCfg.splash_media.get(), mediaType);
    }

    /**
     * 通过给定的url，获得对应的缓存文件路径(首先文件必须存在)
     */
    public static String getCachedFilePath(String mediaUrl, int splashType) {
        String path = getSplashFilePath(mediaUrl, splashType);
        // null for an empty URL, for the empty path returned when the directory cannot be created,
        // and for a file not yet on disk.
        return (!TextUtils.isEmpty(path) && new File(path).exists()) ? path : null;
    }

    /**
     * 重命名缓存文件(即将文件名按指定规则命名)
     */
    public static boolean renameCachedImage(String mediaUrl) {
        try {
            DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            if (diskCache != null && !TextUtils.isEmpty(mediaUrl)) {
                // Always builds the target with type 0, so a URL without an extension gets .jpg.
                String path = SplashUtils.getSplashFilePath(mediaUrl, 0);
                File oldFile = new File(path);
                File imageFile = diskCache.get(mediaUrl);
                if (imageFile != null && oldFile != null) {
                    // renameTo moves the file out of the disk cache; false is returned when it
                    // fails, and also on a cache miss, an empty URL, a missing disk cache or an
                    // exception.
                    boolean result = imageFile.renameTo(oldFile);
                    LogUtil.i("SplashUtils", "rename image " + (result ? "success" : "fail") + ", path=" + path);
                    return result;
                }
                LogUtil.i("SplashUtils", "rename image fail(file is null), url=" + mediaUrl);
            } else {
                LogUtil.i("SplashUtils", "rename image fail(diskCache is null), url=" + mediaUrl);
            }
        } catch (Exception e) {
            LogUtil.i("SplashUtils", "rename image exception, url=" + mediaUrl);
            LogUtil.logException(e);
        }
        return false;
    }


    /**
     * 获取splash文件路径(这个方法给下载用，文件不一定存在，如果要用在
     * show splash的时候加校验，所以建议 show splash 的时候用上面的
     * getCachedFilePath)
     */
    public static String getSplashFilePath(String url, int splashType) {
        String sPath = null;
        if (!TextUtils.isEmpty(url)) {
            // Creates the directory as a side effect; if it still does not exist afterwards the
            // result is an empty string, and an empty URL gives null.
            String dir = AppRuntime.getContext().getExternalFilesDir(null) + "/Tencent/now/splash/";
            File f = new File(dir);
            if (!f.exists()) {
                LogUtil.i("SplashUtils", "mkdir " + dir);
                f.mkdirs();
            }
            if (!f.exists()) {
                LogUtil.i("SplashUtils", "文件夹无法建立");
                sPath = "";
            } else {
                String md5 = md5(url);
                sPath = AppRuntime.getContext().getExternalFilesDir(null) + "/Tencent/now/splash/" + md5 + getFileExtension(url, splashType);
            }
        }
        return sPath;
    }

    /**
     * 获取文件后缀名
     */
    public static String getFileExtension(String url, int splashType) {
        // ".../img/a.png" is cut to "a.png" and gives ".png"; ".../img/clip" has no dot and gives
        // ".mp4" for type 1 or ".jpg" for type 0, and a trailing dot also falls back to the
        // default. Everything after the last dot is kept, so "a.jpg?v=2" gives ".jpg?v=2".
        String re = "";
        if (!TextUtils.isEmpty(url)) {
            int dd = url.lastIndexOf("/");
            if (dd != 0) {
                url = url.substring(dd + 1);
            }
            int index = url.lastIndexOf('.');
            if (index > -1 && index < url.length() - 1) {
                re = url.substring(index + 1);
                return "." + re;
            }
        }
        if (splashType == 0) {
            re = "jpg";
        } else {
            re = "mp4";
        }

        return "." + re;
    }

    /**
     * 删除所有splash 文件除了某一个
     */
    public static void deleteSplashFiles(String excludePath) {
        String path = AppRuntime.getContext().getExternalFilesDir(null) + "/Tencent/now/splash/";
        // excludePath is compared with each entry's bare name at every level, and an empty or null
        // value excludes nothing. Only files are deleted; the directories themselves remain.
        deleteRecursively(path, excludePath);
    }

    /**
     * Hex of the 16-byte digest via BigInteger, which drops leading zeros, so names can be shorter
     * than 32 characters; the string is encoded with the platform default charset, and a null
     * input is caught and gives null.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());

            // Hex string without leading zeros
            return new BigInteger(1, digest.digest()).toString(16);

        } catch (Exception e) {
            LogUtil.e("SplashUtils", e.toString());
        }
        return null;
    }

    /**
     * A missing path does nothing, and a directory whose listFiles is null or empty ends the
     * recursion.
     */
    private static void deleteRecursively(String path, String excludePath) {
        File toBeDeleted = new File(path);
        if (toBeDeleted.exists()) {
            if (toBeDeleted.isDirectory()) {
                File[] files = toBeDeleted.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (TextUtils.isEmpty(excludePath) || !file.getName().equals(excludePath)) {
                            deleteRecursively(file.getAbsolutePath(), excludePath);
                        }
                    }
                }
            } else {
                toBeDeleted.delete();
            }
        }
    }


    public static void logSplashCfg(SplashCfg splashCfg) {

        // Placeholders and arguments are matched by position, so keep both lists in step when
        // adding a field.
        LogUtil.i("SplashUtils",
                "splash_url is: %s\n" +
                        " jump_url is: %s\n" +
                        " duration is: %d\n" +
                        " btn_color is: %d\n" +
                        " interval is: %d\n" +
                        " version_no is: %d\n" +
                        " start_time is: %d\n" +
                        " end_time is: %d\n" +
                        "id is: %d\n" +
                        "splash_type is: %d\n" +
                        "splash_media is: %s\n" +
                        "splash_media_md5 is: %s\n" +
                        "splash_only_once is: %d\n" +
                        "type is: %d\n" +
                        "logo is: %s\n" +
                        "nick is: %s\n" +
                        "title is: %s\n" +
                        "content is: %s\n" +
                        "birth_splash_url is: %s\n" +
                        "birth_logo_url is: %s\n",
                splashCfg.splash_url.get(),
                splashCfg.jump_url.get(),
                splashCfg.duration.get(),
                splashCfg.btn_color.get(),
                splashCfg.interval.get(),
                splashCfg.version_no.get(),
                splashCfg.start_time.get(),
                splashCfg.end_time.get(),
                splashCfg.id.get(),
                splashCfg.splash_type.get(),
                splashCfg.splash_media.get(),
                splashCfg.splash_media_md5.get(),
                splashCfg.only_once.get(),
                splashCfg.type.get(),
                splashCfg.logo.get(),
                splashCfg.nick.get(),
                splashCfg.title.get(),
                splashCfg.content.get(),
                splashCfg.birth_splash_url.get(),
                splashCfg.birth_logo_url.get()
        );
    }
}

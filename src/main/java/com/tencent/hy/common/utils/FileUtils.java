/*
 * Helpers for offline web packages identified by a bid string, plus general file reads and MD5
 * hashing. A package lives in the directory OfflineUtils.getOfflineDir(bid) + bid. It is installed
 * by copying the bundled asset <bid>.zip into the zip directory and calling
 * OfflineUtils.unzipOfflineZip. unzipOfflineIfAbsent installs a package only when that directory
 * is missing, while unzipOfflineFromAssets compares the version in the bundled <bid>.json with the
 * installed config.json. loadJsonFromFile first makes sure the package is present, then reads one
 * of its files and parses it; readJson and readJsonAsync wrap that with a fixed bid and hand the
 * result to an IJsonRead callback.
 */
package com.tencent.hy.common.utils;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.misc.utils.IJsonRead;
import com.tencent.now.app.AppRuntime;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.offline.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileUtils {
    static Context context;

    public static void setContext(Context context2) {
        context = context2;
    }

    /**
     * Sums the lengths of all regular files below the path by recursion. A null or missing path
     * gives 0 and a plain file gives its own length. A directory that is empty, or that cannot be
     * listed (listFiles returns null), contributes 0.
     */
    public static long computeFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null || listFiles.length <= 0) {
            return 0;
        }
        long j = 0;
        for (File child : listFiles) {
            j += computeFileSize(child);
        }
        return j;
    }

    /**
     * Installs the bundled package only when its config is usable and newer than the installed
     * one. The asset <bid>.json must parse, have a version above 0 and have an "expired" time in
     * milliseconds not before now. A missing asset, empty text or bad JSON leaves assetConfig null
     * and ends at the check below. For example, asset version 5 against installed version 4 copies
     * and unzips, but against 5 or 6 it returns. An installed config.json that is missing or
     * cannot be parsed leaves localConfig null, which counts as older.
     */
    public static void unzipOfflineFromAssets(Context context2, String str) {
        String offlineDir = OfflineUtils.getOfflineDir(str) + str;
        InputStream inputStream = null;
        JSONObject assetConfig = null;
        try {
            inputStream = context2.getAssets().open(str + ".json");
            String content = Util.streamToString(inputStream);
            if (content == null || content.equals("")) {
                LogUtil.d("Utils", "no json content in assert");
                return;
            }
            assetConfig = new JSONObject(content);
        } catch (FileNotFoundException e) {
            // no bundled config for this bid
        } catch (IOException e) {
            LogUtil.logException(e);
        } catch (JSONException e) {
            LogUtil.logException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        if (assetConfig == null) {
            LogUtil.i("unZipOffline", "asset config missing");
            return;
        }
        int assetVersion = assetConfig.optInt("version", 0);
        if (assetVersion <= 0) {
            LogUtil.i("unZipOffline", "invalid asset version");
            return;
        }
        // A missing "expired" field defaults to 0, so it always counts as expired.
        if (assetConfig.optLong("expired", 0L) < System.currentTimeMillis()) {
            LogUtil.i("unZipOffline", "asset expired");
            return;
        }
        JSONObject localConfig = null;
        try {
            inputStream = new FileInputStream(offlineDir + "/config.json");
            String content = Util.streamToString(inputStream);
            localConfig = new JSONObject(content);
        } catch (FileNotFoundException e) {
            LogUtil.logException(e);
        } catch (JSONException e) {
            LogUtil.logException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // keep the installed package unless the bundled one has a higher version
        if (localConfig != null && localConfig.optInt("version", 0) >= assetVersion) {
            LogUtil.i("unZipOffline", "dst is newer bid " + str);
            return;
        }
        LogUtil.i("unZipOffline", "found new asset, copy asset file to offline " + str);
        String zipDir = OfflineUtils.getZipDir(str);
        OfflineUtils.copyAssetFile(context2, str + ".zip", zipDir + str + ".zip");
        OfflineUtils.unzipOfflineZip(str);
    }

    /**
     * Checks only that the package directory exists, not its version or contents, so an older
     * installed package is kept.
     */
    public static void unzipOfflineIfAbsent(Context context2, String str) {
        String str2 = OfflineUtils.getOfflineDir(str) + str;
        if (!fileExists(str2)) {
            LogUtil.i("unZipOffline", "path not found, copy assets file to offline " + str);
            String d = OfflineUtils.getZipDir(str);
            OfflineUtils.copyAssetFile(context2, str + ".zip", d + str + ".zip");
            OfflineUtils.unzipOfflineZip(str);
            return;
        }
        LogUtil.i("unZipOffline", "file exist bid " + str);
    }

    /**
     * Builds the same path layout that loadJsonFromFile reads from: the offline dir, then the bid,
     * then the relative file name.
     */
    public static String getOfflineFilePath(String str, String str2) {
        return OfflineUtils.getOfflineDir(str) + str + "/" + str2;
    }

    /**
     * Joins lines without their terminators, so a file holding "a\nb" comes back as "ab". A file
     * that cannot be opened gives an empty string. A read error partway through returns the lines
     * read so far.
     */
    public static String readFileToString(String str) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(str);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    ThrowableExtension.printStackTrace(e2);
                }
            }
        }
        if (fileInputStream == null) {
            return sb.toString();
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            fileInputStream.close();
        } catch (IOException e3) {
            ThrowableExtension.printStackTrace(e3);
        } finally {
            IOUtils.closeQuietly(fileInputStream);
            IOUtils.closeQuietly(bufferedReader);
        }
        return sb.toString();
    }

    public static boolean fileExists(String str) {
        return new File(str).exists();
    }

    /**
     * Reads the file in 1024-byte chunks and returns the 16-byte MD5 digest. Returns null when the
     * path is not a regular file, or when opening, reading or hashing throws.
     */
    public static byte[] computeMd5(File file) {
        byte[] digest = null;
        if (file.isFile()) {
            byte[] bArr = new byte[1024];
            FileInputStream fileInputStream = null;
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                fileInputStream = new FileInputStream(file);
                while (true) {
                    int read = fileInputStream.read(bArr, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    instance.update(bArr, 0, read);
                }
                digest = instance.digest();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                IOUtils.closeQuietly(fileInputStream);
            }
        }
        return digest;
    }

    /**
     * Runs loadJsonFromFile through ThreadCenter.postBackgroundTask, then delivers the outcome
     * through ThreadCenter.postUITask. The bid is one of two fixed strings chosen by
     * AppConfig.useAlternateBid. If either argument is null, nothing is posted and no callback
     * fires.
     */
    public static void readJsonAsync(final String str, final IJsonRead iJsonRead) {
        if (str != null && iJsonRead != null) {
            ThreadCenter.postBackgroundTask(new Runnable() {
                @Override
                public void run() {
                    final Object loadJsonFromFile = FileUtils.loadJsonFromFile(AppConfig.useAlternateBid() ? "2894" : "2322", str);
                    ThreadCenter.postUITask(new Runnable() {
                        @Override
                        public void run() {
                            // A null result covers a missing file, text that starts with neither {
                            // nor [, and a parse failure; each of these reaches onFail.
                            if (loadJsonFromFile != null) {
                                if (loadJsonFromFile instanceof JSONObject) {
                                    iJsonRead.onSucceed((JSONObject) loadJsonFromFile);
                                } else if (loadJsonFromFile instanceof JSONArray) {
                                    iJsonRead.onSucceed((JSONArray) loadJsonFromFile);
                                }
                            } else {
                                iJsonRead.onFail("Unknown Error");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The same read as readJsonAsync, done on the calling thread, so the callback has run when
     * this returns. Does nothing when either argument is null.
     */
    public static void readJson(String str, IJsonRead iJsonRead) {
        if (str != null && iJsonRead != null) {
            Object json = loadJsonFromFile(AppConfig.useAlternateBid() ? "2894" : "2322", str);
            // loadJsonFromFile returns only a JSONObject, a JSONArray or null, so the final else
            // branch handles the null case.
            if (json instanceof JSONObject) {
                iJsonRead.onSucceed((JSONObject) json);
            } else if (json instanceof JSONArray) {
                iJsonRead.onSucceed((JSONArray) json);
            } else {
                iJsonRead.onFail("Unknown Error");
            }
        }
    }

    /**
     * Reads file str2 inside package str, installing the package first if its directory is
     * missing. Returns a JSONObject when the text begins with {, a JSONArray when it begins with
     * [, and null otherwise or when parsing fails.
     */
    public static Object loadJsonFromFile(String str, String str2) {
        unzipOfflineIfAbsent(AppRuntime.getContext(), str);
        String trim = readFileToString(OfflineUtils.getOfflineDir(str) + str + "/" + str2).trim();
        // strip a leading byte order mark
        if (trim.length() > 0 && trim.charAt(0) == 65279) {
            trim = trim.substring(1);
        }
        // trim ran before the mark was removed and is not repeated, so text with whitespace right
        // after a leading U+FEFF starts with neither bracket and yields null.
        if (trim.startsWith("{")) {
            try {
                return new JSONObject(trim);
            } catch (JSONException e) {
                return null;
            }
        } else if (!trim.startsWith("[")) {
            return null;
        } else {
            try {
                return new JSONArray(trim);
            } catch (JSONException e2) {
                return null;
            }
        }
    }

    /**
     * Declares no methods, so it serves only as a type.
     */
    public interface OnCleanDirectoryAsyncCallback {}

    public interface OnGetDirectorySizeCallback {}
}

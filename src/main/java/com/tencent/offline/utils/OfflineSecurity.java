/*
 * Both checks reread the manifest from the package folder on each call. They compare a file's md5,
 * computed by streaming the file, with the manifest's hex string. verifyZip checks exactly the
 * names the manifest lists and stops at the first mismatch; verifyFile checks a single name. Any
 * read or parse error ends as a failed check, not an exception.
 */
package com.tencent.offline.utils;

import com.tencent.component.core.log.LogUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Iterator;

/**
 * Checks an unpacked offline package against its manifest verify.json, {"files": {"relative/path":
 * "md5 in hex", ...}}: a package or file that is not listed, missing or changed fails.
 */
public class OfflineSecurity {
    private static final String TAG = "OfflineSecurity";
    static final String MANIFEST = "verify.json";

    /** Every file the manifest lists must be there with its md5. */
    public static boolean verifyZip(String packageDir, String bid) {
        JSONObject files = readManifest(packageDir);
        // An empty files object also fails, so a manifest listing nothing can't pass a package.
        if (files == null || files.length() == 0) {
            LogUtil.e(TAG, "no manifest for " + bid);
            return false;
        }
        Iterator<String> names = files.keys();
        while (names.hasNext()) {
            String name = names.next();
            if (!checkFile(packageDir, name, files.optString(name))) {
                LogUtil.e(TAG, "verify fail " + bid + ": " + name);
                return false;
            }
        }
        return true;
    }

    /** The one file must be listed in the manifest and match its md5. */
    public static boolean verifyFile(String name, String packageDir, String bid) {
        JSONObject files = readManifest(packageDir);
        // The name must match the manifest key exactly, as a path relative to packageDir, such as
        // "js/app.js".
        if (files == null || !files.has(name)) {
            LogUtil.e(TAG, "not in manifest " + bid + ": " + name);
            return false;
        }
        return checkFile(packageDir, name, files.optString(name));
    }

    private static JSONObject readManifest(String packageDir) {
        File manifest = new File(packageDir, MANIFEST);
        if (!manifest.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(manifest);
            // A manifest without a "files" object gives null here, which both callers treat as a
            // failure.
            return new JSONObject(Util.streamToString(in)).optJSONObject("files");
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static boolean checkFile(String packageDir, String name, String md5) {
        File file = new File(packageDir, name);
        // Missing paths and directories fail before any hashing.
        if (!file.isFile()) {
            return false;
        }
        String actual = md5(file);
        // equalsIgnoreCase lets upper-case hex in the manifest match the lower-case hex built
        // below.
        return actual != null && actual.equalsIgnoreCase(md5);
    }

    static String md5(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Formatter widens a negative byte by 256, so -1 becomes "ff". Each of the 16
                // digest bytes gives two digits, 32 in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * A failed close is dropped so it can't change a result already computed.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}

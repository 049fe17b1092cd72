/*
 * Builds and queries timestamped cache file paths in the app-private "turingmm" directory, under
 * its "4" subfolder, and reads a configuration flag. Each file name is a prefix made from sceneId,
 * "00" and clickType, followed by "_" and the creation time in milliseconds. The path and lookup
 * methods return an empty string or an empty list when the directory is unavailable, so callers
 * must check for "" rather than catch an exception. uploadAsync passes a ClickReport to a
 * ConfigReportTask that runs on a new thread.
 */
package com.telrezo.sampling;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import talvarix.internal.AcFactory;
import talvarix.internal.ConfigReportTask;

/**
 * Used to save / query the event information collection data file cache.
 */
public final class CacheFileManager {
    /**
     * getInstance casts whatever this provider returns, so the provider must yield a
     * CacheFileManager or the call throws ClassCastException.
     */
    private static final LazyProvider factory = new AcFactory();

    /**
     * Suggest obtaining examples by factory method.
     */
    public static CacheFileManager getInstance() {
        return (CacheFileManager) factory.get();
    }

    /**
     * Create new cache file path.
     */
    public static String getNewFilePath(Context ctx, int sceneId, int clickType) {
        // Only computes the name; no file is created here, and "" means the directory could not be
        // made.
        return createFilePath(ctx, sceneId, clickType);
    }

    /**
     * Check if the cache file exists.
     */
    public static boolean hasCachedFiles(int sceneId, int clickType) {
        // Uses the SensorHub context rather than a caller's context, and counts only names that
        // start with the prefix followed by "_".
        return !listFilesWithPrefix(SensorHub.getInstance().getContext(), sceneId, clickType).isEmpty();
    }

    private static String buildPrefix(int sceneId, int clickType) {
        // Example: sceneId 12 and clickType 3 give "12003".
        return sceneId + "00" + clickType;
    }

    public static boolean isConfigured() {
        return readConfiguredFlag();
    }

    /**
     * Find the oldest cache file when more than one exists.
     */
    public static String findLatestFile(Context ctx, int sceneId, int clickType) {
        // Returns "" unless at least two timestamped files share the prefix; with two or more it
        // returns the path with the smallest timestamp.
        return findLatestFile2(ctx, sceneId, clickType);
    }

    private static String createFilePath(Context ctx, int sceneId, int clickType) {
        // getDir creates the directory with MODE_PRIVATE if it does not exist yet.
        File rootDir = ctx.getDir("turingmm", Context.MODE_PRIVATE);
        if (null == rootDir) {
            return "";
        }

        File targetDir = new File(rootDir.getAbsolutePath() + File.separator + "4");
        // mkdirs runs only when the folder is missing, and a failure to create it yields "".
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            return "";
        }

        // Example: sceneId 12, clickType 3 and a time of 1000 give ".../4/12003_1000".
        return targetDir.getAbsolutePath() + File.separator + buildPrefix(sceneId, clickType) + "_"
                + System.currentTimeMillis();
    }

    private static boolean readConfiguredFlag() {
        // Below API 24 the first line of the decoded file must be exactly "CONFIGURED"; on API 24
        // and above the result is always false.
        if (Build.VERSION.SDK_INT < 24) {
            String config_file = StringResources.decode(StringResources.KEY_CONFIG_FILE);
            File configFile = new File(config_file);
            String content = RiskChecker.readFirstLine(configFile);
            return (!TextUtils.isEmpty(content) && "CONFIGURED".equals(content));
        }
        return false;
    }

    // If there are multiple cache files, pay attention to sort by time from small to large!
    private static String findLatestFile2(Context ctx, int sceneId, int clickType) {
        String fileName = buildPrefix(sceneId, clickType);
        File rootDir = ctx.getDir("turingmm", Context.MODE_PRIVATE);
        if (null == rootDir) {
            return "";
        }
        File parentDir = new File(rootDir.getAbsolutePath() + File.separator + "4");
        if (!parentDir.exists()) {
            return "";
        }
        File[] files = parentDir.listFiles();
        if (null == files) {
            return "";
        }

        // This first filter uses the bare prefix without "_". The split below then drops names
        // whose part before "_" differs from the prefix.
        List fileStrs = new ArrayList();
        for (File file : files) {
            if (file.getName().startsWith(fileName)) {
                fileStrs.add(file);
            }
        }
        // A single matching file is never returned, so this method cannot pick the only cache
        // file.
        if (fileStrs.size() <= 1) {
            return "";
        }

        List times = new ArrayList();
        for (File file : (List<File>) fileStrs) {
            String[] strs = file.getName().split("_");
            if (strs.length == 2) {
                if (strs[0].equals(fileName)) {
                    // A suffix that is not numeric makes parseLong throw NumberFormatException,
                    // which propagates to the caller.
                    times.add(Long.parseLong(strs[1]));
                }
            }
        }
        if (times.size() <= 1) {
            return "";
        }
        // The ascending sort puts the oldest time first. Example: 1650 and 1700 give prefix_1650.
        Collections.sort(times);
        return parentDir.getAbsolutePath() + File.separator + fileName + "_" + times.get(0);
    }

    private static List listFilesWithPrefix(Context ctx, int sceneId, int clickType) {
        List result = new ArrayList();
        String fileName = buildPrefix(sceneId, clickType);
        File rootDir = ctx.getDir("turingmm", Context.MODE_PRIVATE);
        if (null == rootDir) {
            return result;
        }
        File parentDir = new File(rootDir.getAbsolutePath() + File.separator + "4");
        if (!parentDir.exists()) {
            return result;
        }
        File[] files = parentDir.listFiles();
        if (null == files) {
            return result;
        }
        for (File file : files) {
            // The "_" keeps the prefix "1200" from matching a file named with "12003".
            if (file.getName().startsWith(fileName + "_")) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * Hands the report to a task running on a new thread.
     */
    public final void uploadAsync(ClickReport cr) {
        // Each call starts its own thread; there is no pooling or queue.
        new Thread(new ConfigReportTask(this, cr)).start();
    }

}

/*
 * Reads memory figures for the current process and the device through ActivityManager, Debug,
 * Runtime and /proc. Sizes come back in KB, with -1 or null when a value can't be read. System
 * memory info, the maximum heap and VmSize are cached in static fields after the first successful
 * read, so later calls return that first reading. One cached system snapshot serves both total
 * memory and the threshold.
 */
package talvarix.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import com.tencent.mtt.log.util.FileUtils2;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryUtil {
    /**
     * Shared by getTotalSystemMemKb and getSystemMemoryThresholdKb. Null means it has not been
     * read yet or the last read failed.
     */
    private static volatile ActivityManager.MemoryInfo cachedMemoryInfo = null;
    /**
     * Maximum heap in MB, -1 until it is computed.
     */
    private static int cachedMaxHeapMb = -1;
    /**
     * VmSize in KB from /proc. -1 means it has not been read yet or could not be read, so a failed
     * read is retried on the next call.
     */
    private static long cachedVmSizeKb = -1L;

    public static int getPrivateDirtyKb(Debug.MemoryInfo meminfo) {
        // Sums the dirty pages of the dalvik, native and other categories plus all private clean
        // pages, in KB as Debug.MemoryInfo reports them.
        return meminfo.dalvikPrivateDirty + meminfo.nativePrivateDirty + meminfo.otherPrivateDirty + meminfo.getTotalPrivateClean();
    }

    public static long getJavaHeapUsedKb() {
        Runtime rt = Runtime.getRuntime();
        // Used heap is allocated memory minus free memory. For example, total 64 MB and free 16 MB
        // gives 49152 KB.
        return (rt.totalMemory() - rt.freeMemory()) / 1024L;
    }

    public static Debug.MemoryInfo getAppMemoryInfo(Context context) {
        Debug.MemoryInfo memInfo = null;

        try {
            ActivityManager activityManager = getActivityManager(context);
            if (activityManager != null) {
                int pid = Process.myPid();
                // Only this process's pid is queried, so the first element is its own entry.
                Debug.MemoryInfo[] memStats = activityManager.getProcessMemoryInfo(new int[]{pid});
                if (memStats != null && memStats.length > 0) {
                    memInfo = memStats[0];
                }
            }
        } catch (Exception e) {
            LogFacade.logThrowable("LOGSDK_MemUtil", "getAppMemInfo ", e);
        }

        return memInfo;
    }

    public static long getNativeHeapAllocatedKb() {
        return Debug.getNativeHeapAllocatedSize() / 1024L;
    }

    public static ActivityManager.MemoryInfo getSystemMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memInfo = null;

        try {
            ActivityManager activityManager = getActivityManager(context);
            if (activityManager != null) {
                memInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memInfo);
            }
        } catch (Exception e) {
            LogFacade.logThrowable("LOGSDK_MemUtil", "getSystemMemInfo, ", e);
            memInfo = null;
        }

        return memInfo;
    }

    public static long getJavaHeapFreeKb() {
        return Runtime.getRuntime().freeMemory() / 1024L;
    }

    public static long getTotalSystemMemKb(Context context) {
        if (cachedMemoryInfo != null) {
            return cachedMemoryInfo.totalMem / 1024L;
        } else {
            cachedMemoryInfo = getSystemMemoryInfo(context);
            return cachedMemoryInfo != null ? cachedMemoryInfo.totalMem / 1024L : -1L;
        }
    }

    public static long getVmSizeKb() {
        // /proc is read only while the cache still holds -1.
        return -1L != MemoryUtil.cachedVmSizeKb ? MemoryUtil.cachedVmSizeKb : (MemoryUtil.cachedVmSizeKb = readVmSizeFromFile());
    }

    public static long getSystemMemoryThresholdKb(Context context) {
        if (cachedMemoryInfo != null) {
            return cachedMemoryInfo.threshold / 1024L;
        } else {
            cachedMemoryInfo = getSystemMemoryInfo(context);
            return cachedMemoryInfo != null ? cachedMemoryInfo.threshold / 1024L : -1L;
        }
    }

    public static int getMaxHeapKb(Context context) {
        if (-1 != cachedMaxHeapMb) {
            return cachedMaxHeapMb * 1024;
        } else {
            ActivityManager manager = getActivityManager(context);
            // A null manager returns -1 without caching anything, so the next call tries again.
            if (manager != null) {
                long maxHeap = Runtime.getRuntime().maxMemory();
                // Long.MAX_VALUE means the runtime sets no heap limit, so the per-app memory class
                // in MB from ActivityManager is used instead. Otherwise bytes are converted to MB:
                // for example, 268435456 bytes gives 256, and the method returns 262144 KB.
                if (maxHeap == Long.MAX_VALUE) {
                    cachedMaxHeapMb = manager.getMemoryClass();
                } else {
                    cachedMaxHeapMb = (int) (maxHeap / 1048576L);
                }

                return cachedMaxHeapMb * 1024;
            } else {
                return -1;
            }
        }
    }

    private static long readVmSizeFromFile() {
        long vmSize = -1L;
        String target = String.format("/proc/%s/status", Process.myPid());

        try {
            // The whole status file is read. The first run of digits on the first line starting
            // with VmSize, in kB, is returned.
            String status = FileUtils2.readFileToString(target).trim();
            String[] splits = status.split("\n");
            int length = splits.length;

            for (int i = 0; i < length; ++i) {
                String row = splits[i];
                if (row.startsWith("VmSize")) {
                    Matcher m = Pattern.compile("\\d+").matcher(row);
                    if (m.find()) {
                        return Long.parseLong(m.group());
                    }
                }
            }

            // Fall back to the 13th line of the status file
            if (splits.length > 12) {
                // Reached only when no line starting with VmSize yielded digits.
                Matcher m = Pattern.compile("\\d+").matcher(splits[12]);
                if (m.find()) {
                    vmSize = Long.parseLong(m.group());
                }
            }
        } catch (Exception e) {
            // Any read or parse error leaves -1, which getVmSizeKb does not cache.
            LogFacade.logThrowable("LOGSDK_MemUtil", "getVmSizeFromFile, ", e);
        }

        return vmSize;
    }

    private static ActivityManager getActivityManager(Context context) {
        // "activity" is the value of Context.ACTIVITY_SERVICE. getAppMemoryInfo and
        // getSystemMemoryInfo catch failures from this call and return null; getMaxHeapKb does
        // not.
        return (ActivityManager) context.getSystemService("activity");
    }
}

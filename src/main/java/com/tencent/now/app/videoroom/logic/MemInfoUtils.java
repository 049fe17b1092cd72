/*
 * Reads memory figures for the device and the current process and formats them as log text.
 * getMemInfo calls the hidden android.os.Process.readProcLines through reflection to pull four
 * fields from /proc/meminfo, and getAvailMemory and getMemTotal each do a fresh read and pick
 * entries from its result. getProcessStatus uses the same reflective call on this process's /proc
 * status file. getRamInfo combines the device totals with the process's PSS from ActivityManager
 * and the Java heap figures from Runtime.
 */
package com.tencent.now.app.videoroom.logic;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.now.app.AppRuntime;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class MemInfoUtils {
    /**
     * Returns {total, free, buffers, cached} in MB, in the same order as fieldArrays; on any
     * reflection or read failure the array stays all zeros. /proc/meminfo reports kB, so for
     * example MemTotal 4000000 kB becomes 4000000 / 1024 = 3906 after integer division.
     */
    public static long[] getMemInfo() {
        long[] outSizes = new long[4];
        try {
            Class cls = Class.forName("android.os.Process");
            Class[] argsClass = new Class[3];
            argsClass[0] = String.class;
            argsClass[1] = String[].class;
            argsClass[2] = long[].class;
            Method method = cls.getMethod("readProcLines", argsClass);

            Object[] args = new Object[3];
            String[] fieldArrays = {"MemTotal:", "MemFree:", "Buffers:", "Cached:"};
            long[] longArrays = new long[fieldArrays.length];
            longArrays[0] = 30L;
            longArrays[1] = -30L;
            args[0] = new String("/proc/meminfo");
            args[1] = fieldArrays;
            args[2] = longArrays;

            if (method != null) {
                // Passing null as the receiver means readProcLines is called as a static method;
                // the values it matches are then read back from longArrays.
                method.invoke(null, args);
                for (int i = 0; i < longArrays.length; i++) {
                    outSizes[i] = longArrays[i] / 1024;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return outSizes;
    }

    /**
     * Treats free + buffers + cached as available, for example 500 + 100 + 800 = 1400 MB; returns
     * 0 if the read failed.
     */
    public static long getAvailMemory() {
        long[] memInfo = getMemInfo();
        return memInfo[1] + memInfo[2] + memInfo[3];
    }

    public static long getMemTotal() {
        long[] memInfo = getMemInfo();
        return memInfo[0];
    }

    /**
     * Builds one line such as "Process status info: Threads:N FDSize:N VmHWM:xM ... " followed by
     * a newline; if the reflective call fails, only the prefix and the newline remain.
     */
    public static String getProcessStatus() {
        StringBuilder statusInfo = new StringBuilder();
        statusInfo.append("Process status info: ");
        try {
            Class cls = Class.forName("android.os.Process");
            Class[] argsClass = new Class[3];
            argsClass[0] = String.class;
            argsClass[1] = String[].class;
            argsClass[2] = long[].class;
            Method method = cls.getMethod("readProcLines", argsClass);

            Object[] args = new Object[3];
            String[] fieldArrays = {"Threads:", "FDSize:", "VmHWM:", "VmRSS:", "VmPeak:", "VmSize:", "VmLck:", "VmData:", "VmStk:", "VmExe:", "VmLib:", "VmPTE:", "VmPMD:", "VmSwap:"};
            long[] longArrays = new long[fieldArrays.length];
            longArrays[0] = 30l;
            longArrays[1] = -30l;
            args[0] = new String("/proc/" + android.os.Process.myPid() + "/status");
            args[1] = fieldArrays;
            args[2] = longArrays;

            if (method != null) {
                method.invoke(null, args);
                for (int i = 0; i < longArrays.length; i++) {
                    // Threads and FDSize are counts and are printed raw; every later field is in
                    // kB and is shown in MB, so VmRSS 204800 kB prints as VmRSS:200M.
                    if (i < 2)
                    {
                        statusInfo.append(fieldArrays[i]).append(longArrays[i]).append(" ");
                    }
                    else {
                        statusInfo.append(fieldArrays[i]).append((longArrays[i] / 1024)).append("M ");
                    }

                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        statusInfo.append("\n");
        return statusInfo.toString();
    }

    /**
     * Produces "RAM Info:all=<total> avail:<avail> used:<pss>M free:...M appTotal:...M max:...M";
     * total and avail are MB from /proc/meminfo and carry no unit suffix.
     */
    public static String getRamInfo() {
        StringBuilder logInfo = new StringBuilder();

        logInfo.append("RAM Info:all=");

        //格式化
        DecimalFormat decimalFormat=new DecimalFormat();
        // The one-decimal pattern is applied only to the used value; the heap figures are appended
        // as raw floats.
        decimalFormat.applyPattern("0.0");
        try {
            //total
            long total = getMemTotal();
            //avaliable
            long available = getAvailMemory();
            //used
            float usedSize = -1;
            ActivityManager am = (ActivityManager) AppRuntime.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] ms = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (ms != null && ms.length > 0) {
                // getTotalPss is in kB, so dividing by 1024 gives MB; used stays -1 and prints as
                // -1.0 when no info comes back.
                usedSize = ((float) ms[0].getTotalPss()) / 1024;
            }

            //free
            float freeSize = ((float) Runtime.getRuntime().freeMemory()) / 1024 / 1024;

            //total for app
            float totalSize = ((float) Runtime.getRuntime().totalMemory()) / 1024 / 1024;

            //max
            float maxSize = ((float) Runtime.getRuntime().maxMemory()) / 1024 / 1024;

            logInfo.append(total).append(" avail:").append(available).append(" used:").append(decimalFormat.format(usedSize))
                    .append("M free:").append(freeSize).append("M appTotal:").append(totalSize).append("M max:").append(maxSize).append("M\n");
        } catch (Throwable t) {
            // on failure only the prefix is returned
        }
        return logInfo.toString();
    }
}

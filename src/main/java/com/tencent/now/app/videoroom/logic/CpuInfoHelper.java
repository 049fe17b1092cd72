/*
 * Samples CPU usage from Linux proc files for one process and for the whole system. sampleCpuUsage
 * reads the cumulative jiffy counters from /proc/stat and /proc/<pid>/stat, subtracts the previous
 * sample held in the last* objects, and formats the two ratios as percentage strings. Between
 * samples it returns the cached pair. The static readers return raw split fields that callers
 * index by position, and getSystemCpuTime gives the raw system totals without touching any
 * instance state.
 */
package com.tencent.now.app.videoroom.logic;

import android.app.ActivityManager;
import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class CpuInfoHelper {
    private CpuProcessInfo processInfo;
    private CpuSystemInfo systemInfo;

    /**
     * Counters from the previous sample; they start at zero, so the first sample measures
     * everything since boot.
     */
    private CpuSystemInfo lastSystemInfo;
    private CpuProcessInfo lastProcessInfo;

    private double lastCpuRate = 0.0f;

    private double lastUsage = 0.0f;

    private double usageRate = 0.0f;

    private double idleDelta = 0.0f;

    private double lastProcessRate = 0.0f;

    private String[] cachedResult = new String[2];
    private long lastSampleTime = 0L;

    private DecimalFormat percentFormat = new DecimalFormat("#.00%");

    public CpuInfoHelper() {
        resetInfo();
    }

    private void resetInfo() {
        idleDelta = 0.0f;
        lastUsage = 0.0f;
        lastProcessRate = 0.0f;
        usageRate = 0.0f;

        systemInfo = new CpuSystemInfo();
        lastSystemInfo = new CpuSystemInfo();

        processInfo = new CpuProcessInfo();
        lastProcessInfo = new CpuProcessInfo();
    }

    // 每2秒采样一次，返回进程占用率和系统占用率
    public String[] sampleCpuUsage(int pid) {
        long curTime = System.currentTimeMillis();
        // The first call samples at once; later calls sample only once 2000 ms have passed since
        // lastSampleTime.
        if (lastSampleTime == 0L) {
            lastSampleTime = curTime;
        } else {
            if (curTime < lastSampleTime + 2000L) {
                return cachedResult;
            }

            // Advancing by a fixed 2000 ms instead of to curTime keeps a 2-second grid: with
            // samples at 0 and 2500, lastSampleTime becomes 2000, so a call at 3900 gets the cache
            // and one at 4000 samples.
            lastSampleTime += 2000L;
        }

        String[] systemCpuInfos = readSystemStat();
        {
            try {
                // The first /proc/stat line starts with cpu followed by two spaces, so splitting
                // on a single space leaves an empty field at index 1 and puts user at index 2.
                systemInfo.user = Double.parseDouble(systemCpuInfos[2]);
                systemInfo.nice = Double.parseDouble(systemCpuInfos[3]);
                systemInfo.system = Double.parseDouble(systemCpuInfos[4]);
                systemInfo.idle = Double.parseDouble(systemCpuInfos[5]);
                systemInfo.iowait = Double.parseDouble(systemCpuInfos[6]);
                systemInfo.irq = Double.parseDouble(systemCpuInfos[7]);
                systemInfo.softirq = Double.parseDouble(systemCpuInfos[8]);
                systemInfo.steal = Double.parseDouble(systemCpuInfos[9]);
                systemInfo.guest = Double.parseDouble(systemCpuInfos[10]);
            } catch (Exception localException1) {
                // A null or short field, as in the seven-slot array readSystemStat returns when
                // /proc/stat can't be read, throws here and the method returns null.
                return null;
            }
        }

        String[] processCpuInfos = readProcessStat(pid);
        {
            try {
                // readProcessStat puts utime, stime, cutime and cstime at indexes 1 to 4.
                this.processInfo.utime = Double.parseDouble(processCpuInfos[1]);
                this.processInfo.stime = Double.parseDouble(processCpuInfos[2]);
                this.processInfo.cutime = Double.parseDouble(processCpuInfos[3]);
                this.processInfo.cstime = Double.parseDouble(processCpuInfos[4]);
            } catch (Exception localException1) {
                return null;
            }
        }

        double cpuRate;
        double idlePct;
        {
            // Total jiffies elapsed across all nine counters since the last sample, truncated to
            // int.
            int usage = (int) (systemInfo.user + systemInfo.nice + systemInfo.system + systemInfo.idle
                    + systemInfo.iowait + systemInfo.irq + systemInfo.softirq
                    + systemInfo.steal + systemInfo.guest - (lastSystemInfo.user + lastSystemInfo.nice +
                    lastSystemInfo.system + lastSystemInfo.idle + lastSystemInfo.iowait +
                    lastSystemInfo.irq + lastSystemInfo.softirq + lastSystemInfo.steal + lastSystemInfo.guest));

            // Identical samples would divide by zero, so the divisor becomes 1.
            if (usage == 0) {
                usage = 1;
            }

            double idelRate = systemInfo.idle - lastSystemInfo.idle;
            double processRate = (this.processInfo.utime + this.processInfo.stime + this.processInfo
                    .cutime + this.processInfo.cstime) - (lastProcessInfo.utime + lastProcessInfo.stime +
                    lastProcessInfo.cutime + lastProcessInfo.cstime);

            // Both ratios are fractions of the elapsed total: process ticks over total, and
            // non-idle ticks over total, e.g. 200 total, 150 idle and 20 process ticks give 0.10
            // and 0.25.
            cpuRate = processRate / usage;
            idlePct = (usage - idelRate) / usage;
            if (cpuRate < 0) {
                cpuRate = 1.0f;
            }

            if (cpuRate > 100.0) {
                cpuRate = 100.0;
            }

            if (idlePct < 0) {
                idlePct = 1.0f;
            }

            if (idlePct > 100.0) {
                idlePct = 100.0;
            }
        }

        {
            // The current counters become the baseline for the next sample.
            lastSystemInfo.user = systemInfo.user;
            lastSystemInfo.nice = systemInfo.nice;
            lastSystemInfo.system = systemInfo.system;
            lastSystemInfo.idle = systemInfo.idle;
            lastSystemInfo.iowait = systemInfo.iowait;
            lastSystemInfo.irq = systemInfo.irq;
            lastSystemInfo.softirq = systemInfo.softirq;
            lastSystemInfo.steal = systemInfo.steal;
            lastSystemInfo.guest = systemInfo.guest;

            lastProcessInfo.utime = this.processInfo.utime;
            lastProcessInfo.stime = this.processInfo.stime;
            lastProcessInfo.cutime = this.processInfo.cutime;
            lastProcessInfo.cstime = this.processInfo.cstime;

            // The #.00% pattern multiplies by 100, so 0.25 is formatted as 25.00%.
            cachedResult = new String[]{percentFormat.format(cpuRate), percentFormat.format(idlePct)};
        }
        return cachedResult;
    }

    // 返回系统空闲时间和总时间
    public static double[] getSystemCpuTime() {
        // The values are cumulative since boot, so a caller compares two calls to get a rate; the
        // result is null when the line can't be parsed.
        String[] systemCpuInfos = readSystemStat();
        {
            try {
                double user = Double.parseDouble(systemCpuInfos[2]);
                double nice = Double.parseDouble(systemCpuInfos[3]);
                double system = Double.parseDouble(systemCpuInfos[4]);
                double idle = Double.parseDouble(systemCpuInfos[5]);
                double iowait = Double.parseDouble(systemCpuInfos[6]);
                double irq = Double.parseDouble(systemCpuInfos[7]);
                double softirq = Double.parseDouble(systemCpuInfos[8]);
                double steal = Double.parseDouble(systemCpuInfos[9]);
                double guest = Double.parseDouble(systemCpuInfos[10]);

                double total = user + system + idle + nice + iowait + irq + softirq + steal + guest;
                return new double[]{idle, total};
            } catch (Exception localException1) {
                return null;
            }
        }
    }

    public double getCpuRate() {
        double cpuRate = 0.0f;
        String[] cpuInfos = readCpuInfo();
        // Returns the first field times 100 divided by the second, rounded down to two decimals,
        // or 0 when either field is missing.
        if ((cpuInfos != null) && (cpuInfos[0] != null)) {
            if (cpuInfos[1] == null) {
                return cpuRate;
            }

            double user = Double.parseDouble(cpuInfos[0]) * 100.0D;

            double system = Double.parseDouble(cpuInfos[1]);
            cpuRate = divide(user, system, 2);
        }
        return cpuRate;
    }

    public static int getPid(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Stays 0 unless some running process's trimmed name equals processName; the first match
        // wins.
        int pid = 0;
        Iterator<ActivityManager.RunningAppProcessInfo> localIterator = processes.iterator();
        while (localIterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = localIterator.next();
            if (info.processName.trim().equals(processName)) {
                pid = info.pid;
                break;
            }
        }
        return pid;
    }

    public static String[] readProcessStat(int pid) {
        // Fields in this file are space separated; indexes 13 to 16 are utime, stime, cutime and
        // cstime, copied to slots 1 to 4, with the process name field at slot 0.
        String path = "/proc/" + pid + "/stat";

        // The slots stay null when the file is missing, unreadable or empty, which makes the
        // caller's parse fail.
        String[] cpuInfos = new String[5];
        File file = new File(path);
        if (file.exists() && file.canRead()) {
            BufferedReader reader = null;
            try {
                FileReader fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader, 8192);
                String line = reader.readLine();
                if (line != null) {
                    String[] cpuInfoTemp = line.split(" ");
                    cpuInfos[0] = cpuInfoTemp[1];
                    cpuInfos[1] = cpuInfoTemp[13];
                    cpuInfos[2] = cpuInfoTemp[14];
                    cpuInfos[3] = cpuInfoTemp[15];
                    cpuInfos[4] = cpuInfoTemp[16];
                }

            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    ThrowableExtension.printStackTrace(e1);
                }

            }
        }
        return cpuInfos;
    }

    public static String[] readCpuInfo() {
        String path = "";
        String[] cpuInfos = null;
        File file = new File(path);
        BufferedReader reader = null;
        if (file.exists() && file.canRead()) {
            cpuInfos = new String[2];
            try {
                FileReader fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader, 8192);
                String line = reader.readLine();
                if (line != null) {
                    line = line.trim();
                    line = line.replaceAll("", " ");
                    String[] cpuInfoTemp = line.split(" ");
                    if (cpuInfoTemp.length < 2) {
                        return null;
                    }

                    cpuInfos[0] = cpuInfoTemp[0];
                    cpuInfos[1] = cpuInfoTemp[1];

                }
            } catch (IOException e1) {
                ThrowableExtension.printStackTrace(e1);
            } catch (Exception e1) {
                ThrowableExtension.printStackTrace(e1);
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        }
        return cpuInfos;
    }


    public static String[] readSystemStat() {
        String path = "/proc/stat";
        // Returned as is when the file can't be read; otherwise it is replaced by every
        // space-separated field of the first line, the aggregate cpu line.
        String[] cpuInfos = new String[7];
        File file = new File(path);
        BufferedReader reader = null;
        if ((file.exists()) && (file.canRead())) {
            try {
                FileReader fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader, 8192);
                String line = reader.readLine();
                if (line != null) {
                    cpuInfos = line.split(" ");
                }
            } catch (FileNotFoundException e1) {
                ThrowableExtension.printStackTrace(e1);
            } catch (IOException e1) {
                ThrowableExtension.printStackTrace(e1);
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

        }
        return cpuInfos;
    }

    public static double divide(double v1, double v2, int scale) {
        // Going through Double.toString keeps the printed decimal form, so 0.1 stays 0.1 rather
        // than its full binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        double value = 0.0D;
        try {
            // Rounding mode 1 is BigDecimal.ROUND_DOWN, so results are truncated to scale digits;
            // dividing by zero throws and the method returns 0.
            value = b1.divide(b2, scale, 1).doubleValue();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return value;
    }

    /**
     * Cumulative jiffies of one process, including those of children it has waited for.
     */
    public class CpuProcessInfo {
        double utime = 0.0F;
        double stime = 0.0F;
        double cutime = 0.0F;
        double cstime = 0.0F;
    }

    /**
     * Cumulative jiffies from the aggregate cpu line of /proc/stat.
     */
    public class CpuSystemInfo {
        double user = 0.0F;
        double nice = 0.0F;
        double system = 0.0F;
        double idle = 0.0F;
        double iowait = 0.0F;
        double irq = 0.0F;
        double softirq = 0.0F;
        double steal = 0.0F;
        double guest = 0.0F;
    }
}

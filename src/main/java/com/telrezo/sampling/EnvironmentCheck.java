package com.telrezo.sampling;

import android.os.Process;
import android.text.TextUtils;

/**
 * State of the own process: whether SELinux enforces (setuid files are then of no use) and which
 * process, if any, traces this one.
 */
public final class EnvironmentCheck {
    private static volatile int tracerPid = 0;

    /**
     * True when SELinux is enforcing.
     */
    public static boolean check() {
        return "1".equals(RiskChecker.readFirstLine(new java.io.File("/sys/fs/selinux/enforce")));
    }

    /**
     * Reads the tracer of this process from /proc/self/status.
     */
    public static void prepare() {
        int pid = 0;
        try {
            for (String line : new String(FileUtils.readAllBytes("/proc/" + Process.myPid() + "/status")).split("\n")) {
                if (line.startsWith("TracerPid:")) {
                    String value = line.substring("TracerPid:".length()).trim();
                    pid = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
                    break;
                }
            }
        } catch (Throwable e) {
            pid = 0;
        }
        tracerPid = pid;
    }

    public static int getTracerPid() {
        return tracerPid;
    }
}

/*
 * Reads CPU facts from kernel files under /proc and /sys afresh on every call, with no caching.
 * Each getter returns an empty string instead of throwing when its file is missing, unreadable or
 * lacks the value, and both share one quiet close helper.
 */
package com.tencent.component.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The CPU's hardware name and current frequency as the kernel reports them; empty when unreadable.
 */
public class CpuUtils {

    public static String getCpuHardware() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the first line starting with "Hardware" counts; for "Hardware\t: ABC" the
                // text after the colon is trimmed to "ABC".
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    // A Hardware line with no colon yields an empty string rather than the whole
                    // line.
                    return colon < 0 ? "" : line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(reader);
        }
        // Reached when the file ends without any Hardware line.
        return "";
    }

    /**
     * The first core's current frequency in kHz.
     */
    public static String getCpuFrameRate() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
            String line = reader.readLine();
            // The value is returned as the raw trimmed text, not parsed as a number; an empty file
            // gives an empty string.
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Close failures are swallowed so the finally block cannot replace an already chosen return
     * value with an exception.
     */
    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}

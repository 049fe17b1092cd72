/*
 * Reports CPU facts from the kernel's sysfs and procfs files. getCpuCount counts the entries in
 * /sys/devices/system/cpu that the shared name filter accepts. getCpuHardware scans /proc/cpuinfo
 * for a line starting with "Hardware" in any case and returns the text after its first colon. On
 * API level 10 or lower, neither method reads a file: the count is 1 and the hardware string is
 * empty.
 */
package com.tencent.hardwareutils.device;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class CpuInfo {
  public static int getCpuCount() {
    // Stays -1 when the directory can't be listed: a null listFiles result raises the
    // NullPointerException caught below.
    int cpuCount = -1;
    if (Build.VERSION.SDK_INT <= 10) {
      cpuCount = 1;
    } else {
      try {
        File[] files = new File("/sys/devices/system/cpu/").listFiles(cpuFileFilter);
        cpuCount = files.length;
      } catch (SecurityException e) {
      } catch (NullPointerException e) {
      }
    }
    return cpuCount;
  }

  public static String getCpuHardware() {
    String hardware = "";
    if (Build.VERSION.SDK_INT <= 10) {
      return hardware;
    }
    try {
      FileInputStream stream = new FileInputStream("/proc/cpuinfo");
      try {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          if (line.matches("(?i)Hardware.*")) {
            // Each matching line overwrites the previous one, so the last match wins; "Hardware\t:
            // ABC" yields "ABC".
            hardware = line.substring(line.indexOf(":") + 1).trim();
          }
        }
      } catch (Exception e) {
      } finally {
        stream.close();
      }
    } catch (SecurityException e) {
    } catch (Exception e) {
    }
    return hardware;
  }

  private static final FileFilter cpuFileFilter = new FileFilter() {
    public boolean accept(File file) {
      String name = file.getName();
      if (name.startsWith("cpu")) {
        // Accepts only "cpu" followed by one or more digits: "cpu0" and "cpu12" pass, while a bare
        // "cpu", "cpufreq" and "cpuidle" fail.
        if (name.length() <= 3) {
          return false;
        }
        for (int i=3; i < name.length(); ++i) {
          if (name.charAt(i) < '0' || name.charAt(i) > '9') {
            return false;
          }
        }
        return true;
      }
      return false;
    }
  };
}

/*
 * Reads four /proc/meminfo values through the hidden android.os.Process.readProcLines, called by
 * reflection, and converts them from KB to MB. readMemInfo returns them in the order total, free,
 * buffers, cached. getAvailableMemory adds free, buffers and cached, and getTotalMemory takes the
 * total; each calls readMemInfo afresh. If the reflective lookup or call throws, every element
 * stays zero.
 */
package com.tencent.hardwareutils.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;

public class MemoryInfo {
  public static long[] readMemInfo() {
    long longs_MemInfo[] = new long[4];

    Class<?> Process = null;
    try {
      Process = Class.forName("android.os.Process");
      Method method = Process.getMethod("readProcLines", new Class[]{String.class, String[].class, long[].class});
      Object[] args = new Object[3];
      String procFile = "/proc/meminfo";
      // The key order fixes the result layout: index 0 is total, 1 is free, 2 is buffers and 3 is
      // cached.
      String[] mapKey = {"MemTotal:", "MemFree:", "Buffers:", "Cached:"};
      // element 0 for case "MemTotal:" etc.
      long[] mapValue = new long[mapKey.length];
      mapValue[0] = 30L;
      mapValue[1] = -30L;
      args[0] = new String(procFile);
      args[1] = mapKey;
      args[2] = mapValue;
      if (null != method) {
        method.invoke(null, args);
        int i;
        // Integer division truncates, so 4,000,000 KB becomes 3906 MB.
        for (i = 0; i < mapValue.length; i++) {
          //	mapValue is the size in KB
          longs_MemInfo[i] = (mapValue[i] / 1024);
        }
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }

    return longs_MemInfo;
  }


  public static long getAvailableMemory() {
    long availMem;

    long longs_MemInfo[] = readMemInfo();

    // Free plus buffers plus cached in MB; 500 + 100 + 1400 gives 2000.
    availMem = (longs_MemInfo[1] + longs_MemInfo[2] + longs_MemInfo[3]);

    return availMem;
  }

  public static long getTotalMemory() {
    long totalMem;

    long longs_MemInfo[] = readMemInfo();


    totalMem = longs_MemInfo[0];

    return totalMem;
  }
}

/*
 * Creates a CpuInfoHelper when constructed and keeps it in a field; nothing else is defined here.
 */
package com.tencent.now.app.rnbridge.utils;

import com.tencent.now.app.videoroom.logic.CpuInfoHelper;

public class PerformanceUtil {
    private CpuInfoHelper cpuInfoHelper;

    public PerformanceUtil() {
        cpuInfoHelper = new CpuInfoHelper();
    }

}

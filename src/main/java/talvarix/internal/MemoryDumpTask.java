/*
 * Collects a memory report for the context held by the memory trace plugin, times the collection,
 * and writes the report to the memory-trace log.
 */
package talvarix.internal;

import android.content.Context;

import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.utils.PerfTrace;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.plugin.memory.MemoryTracePlugin;

public final class MemoryDumpTask implements Runnable {
    @Override
    public void run() {
        String memInfo = null;

        try {
            PerfTrace.begin("LOGSDK_MemoryTracePlugin_dumpMemoryInfo");
            memInfo = MemoryTracePlugin.fetchMemoryInfo((Context) MemoryTracePlugin.getContextRef().get());
            PerfTrace.end("LOGSDK_MemoryTracePlugin_dumpMemoryInfo", "total cost: ");
        } catch (Exception e) {
            // On failure memInfo stays null, and the log write below is still attempted with that
            // null value.
            LogFacade.logThrowable("LOGSDK_MemoryTracePlugin_", "dumpMemoryInfo error, ", e);
        }

        LogSdkExt.writeLog("MemoryTrace", "#MEMORYTRACE", memInfo);
    }
}

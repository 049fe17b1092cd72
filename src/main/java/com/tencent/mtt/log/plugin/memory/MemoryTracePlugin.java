/*
 * Collects a memory snapshot of the app and the device as JSON, and drives periodic memory dumps.
 * start() checks a persisted switch (on by default), keeps the application context weakly,
 * subscribes to host-state changes and calls turnOn(). turnOn() sets a shared activated flag and
 * schedules message 1000 on a handler built on the main looper. dumpMemoryInfo() hands a
 * MemoryDumpTask to the SDK executor only while both that flag and the switch are on. stop() and
 * host states 1 and 2 clear the flag and cancel the handler, while fetchMemoryInfo() works from
 * the caller's context whatever the lifecycle state.
 */
package com.tencent.mtt.log.plugin.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;

import com.tencent.mtt.log.access.LogInterfaces.IHostStateListener;
import com.tencent.mtt.log.access.LogInterfaces.IPluginResultHandler;
import com.tencent.mtt.log.access.LogInterfaces.ITeslyPlugin;
import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.utils.PerfTrace;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import talvarix.internal.MemoryDumpTask;
import talvarix.internal.MemoryStats;
import talvarix.internal.MemoryTraceHandler;
import talvarix.internal.MemoryUtil;

/**
 * Single-constant enum, so INSTANCE is the one plugin object; all mutable state sits in static
 * fields shared by the static helpers and the instance methods.
 */
public enum MemoryTracePlugin implements IHostStateListener, ITeslyPlugin {
    INSTANCE;

    /**
     * turnOn() schedules on this handler and turnOff() cancels it.
     */
    private static final MemoryTraceHandler dumpHandler = new MemoryTraceHandler(Looper.getMainLooper());
    /**
     * The gate read by dumpMemoryInfo(); turnOn() sets it and turnOff() clears it. Being atomic, a
     * change made on one thread is seen by a dump check on another.
     */
    private static final AtomicBoolean activated = new AtomicBoolean(false);

    /**
     * The referent stays null until start() passes both of its checks, and stop() leaves whatever
     * was stored in place.
     */
    private static WeakReference contextRef = new WeakReference(null);

    public static void init(Context context) {
        INSTANCE.start(context);
    }

    /**
     * Returns null when MemoryUtil cannot supply a Debug.MemoryInfo for the given context.
     */
    public static String fetchMemoryInfo(Context context) {
        return getAppMemInfo(context);
    }

    /**
     * Runs a dump only when the activated flag and the switch are both on; otherwise it only logs.
     */
    public static void triggerDump() {
        dumpMemoryInfo();
    }

    /////////////////////////////////////////////////////////////////
    /// 插件实现

    @Override
    public void start(Context context) {
        LogFacade.debug("LOGSDK_MemoryTracePlugin_", "start, context: " + context);
        // A null context or a disabled switch returns before anything is stored or registered, so
        // no listener is added and nothing is scheduled.
        if (context == null) {
            LogFacade.verbose("LOGSDK_MemoryTracePlugin_", "start, context is null");
            return;
        }
        if (!this.isInUse()) {
            LogFacade.verbose("LOGSDK_MemoryTracePlugin_", "plugin switch is off!");
            return;
        }
        // Storing the application context keeps the referent reachable for the life of the
        // process, whereas a passed Activity could be collected and leave getContextRef() empty.
        contextRef = new WeakReference(context.getApplicationContext());
        LogSdkExt.getHostStateListener().addChildListener(this);
        turnOn();
    }

    @Override
    public void stop() {
        LogFacade.debug("LOGSDK_MemoryTracePlugin_", "stop");
        // Unregistering before turnOff() means a host state 0 arriving during shutdown cannot
        // switch the plugin back on.
        LogSdkExt.getHostStateListener().removeChildListener(this);
        turnOff();
    }

    public void addResultHandler(IPluginResultHandler handler) {

    }

    @Override
    public void onAction(Object... objects) {

    }

    @Override
    public void setInUse(boolean inUse) {
        // Persists the switch. A false value does not cancel the handler; it makes the next
        // dumpMemoryInfo() call return early instead.
        LogSdkExt.getSettings().setSettingBoolean("MemoryTracePlugin_Switch", inUse);
    }

    @Override
    public boolean isInUse() {
        // Defaults to true when the setting was never written, so the plugin is on unless it has
        // been switched off.
        return LogSdkExt.getSettings().getSettingBoolean("MemoryTracePlugin_Switch", true);
    }

    @Override
    public void setParams(List params) {

    }

    /////////////////////////////////////////////////////////////////
    /// 内存信息

    private static void fillMemoryInfo(Context context, Debug.MemoryInfo memoryInfo, MemoryStats stats) {
        // One begin is followed by an end after each stat, each end tagged with the stat just
        // read.
        PerfTrace.begin("LOGSDK_MemoryTracePlugin_fillMemoryInfo");

        // Debug.MemoryInfo.getMemoryStat exists from API 23; on older releases these summary
        // fields are left unset.
        if (Build.VERSION.SDK_INT >= 23) {
            stats.javaMem = memoryInfo.getMemoryStat("summary.java-heap");
            PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, java-heap: ");
            stats.nativeMem = memoryInfo.getMemoryStat("summary.native-heap");
            PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo","cost, native-heap: ");
            stats.code = memoryInfo.getMemoryStat("summary.code");
            PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, code: ");
            stats.stack = memoryInfo.getMemoryStat("summary.stack");
            PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, stack: ");
            stats.graphics = memoryInfo.getMemoryStat("summary.graphics");
            PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, graphics: ");
            stats.other = memoryInfo.getMemoryStat("summary.private-other");
            PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, private-other: ");
            stats.reserved = memoryInfo.getMemoryStat("summary.system");
            PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, system: ");
            stats.pss = memoryInfo.getMemoryStat("summary.total-pss");
            PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, total-pss: ");
        }

        // USS is taken as the private dirty kilobytes reported by MemoryUtil, and only from API
        // 19.
        if (Build.VERSION.SDK_INT >= 19) {
            stats.uss = String.valueOf(MemoryUtil.getPrivateDirtyKb(memoryInfo));
            PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, total-uss: ");
        }

        stats.dalvikHeap = String.valueOf(MemoryUtil.getJavaHeapUsedKb());
        PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, DalvikHeap: ");
        stats.nativeHeap = String.valueOf(MemoryUtil.getNativeHeapAllocatedKb());
        PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, NativeHeap: ");

        stats.available = String.valueOf(MemoryUtil.getJavaHeapFreeKb());
        PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, AvailMemory: ");

        // Total system memory is read only from API 16; older releases leave sysMem unset.
        if (Build.VERSION.SDK_INT >= 16) {
            stats.sysMem = String.valueOf(MemoryUtil.getTotalSystemMemKb(context));
            PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, TotalMemory: ");
        }

        stats.memClass = String.valueOf(MemoryUtil.getMaxHeapKb(context));
        PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, MemoryClass: ");

        stats.threshold = String.valueOf(MemoryUtil.getSystemMemoryThresholdKb(context));
        PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, LowMemoryThreshold: ");

        stats.vmsize = String.valueOf(MemoryUtil.getVmSizeKb());
        PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, VmSize: ");

        // When this is null, memFree and lowMemory keep whatever MemoryStats starts them with.
        ActivityManager.MemoryInfo memoryInfo1 = MemoryUtil.getSystemMemoryInfo(context);
        if (memoryInfo1 != null) {
            // availMem is in bytes; dividing by 1024 gives kilobytes like the other fields, so
            // 2147483648 bytes becomes 2097152.
            stats.memFree = String.valueOf(memoryInfo1.availMem / 1024L);
            stats.lowMemory = memoryInfo1.lowMemory;
        }
        PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo", "cost, MemFree, IsLowMemory: ");
    }

    private static String getAppMemInfo(Context context) {
        PerfTrace.begin("LOGSDK_MemoryTracePlugin_getAppMemInfo");
        Debug.MemoryInfo memoryInfo = MemoryUtil.getAppMemoryInfo(context);
        PerfTrace.end("LOGSDK_MemoryTracePlugin_getAppMemInfo", "total cost: ");

        // No MemoryInfo means no snapshot: the method returns before any MemoryStats is built.
        if (memoryInfo == null) {
            return null;
        }
        PerfTrace.begin("LOGSDK_MemoryTracePlugin_fillMemoryInfo_total");
        MemoryStats memoryStats = new MemoryStats();
        // Uses the context passed in, so the snapshot does not depend on start() having succeeded.
        fillMemoryInfo(context, memoryInfo, memoryStats);
        PerfTrace.end("LOGSDK_MemoryTracePlugin_fillMemoryInfo_total", "cost: ");

        PerfTrace.begin("LOGSDK_MemoryTracePlugin_toJsonString");
        String json = memoryStats.toJson();
        PerfTrace.end("LOGSDK_MemoryTracePlugin_toJsonString", "total cost: ");
        return json;
    }

    public static WeakReference getContextRef() {
        // Returns the shared reference itself. Callers must null-check get(), because start() may
        // not have stored a context and a later start() replaces the reference.
        return contextRef;
    }

    /////////////////////////////////////////////////////////////////
    /// 内存dump

    private static void turnOn() {
        LogFacade.debug("LOGSDK_MemoryTracePlugin_", "turnOn");
        // The flag is set before message 1000 is scheduled, so the dump gate is already open when
        // that message is posted.
        activated.set(true);
        dumpHandler.scheduleMessage(1000, null, 30 * 1000);
    }

    private static void turnOff() {
        LogFacade.debug("LOGSDK_MemoryTracePlugin_", "turnOff");
        // Clearing the flag blocks dumps requested after this point, but a MemoryDumpTask already
        // handed to the executor still runs.
        activated.set(false);
        dumpHandler.cancel();
    }

    private static void dumpMemoryInfo() {
        LogFacade.debug("LOGSDK_MemoryTracePlugin_", "dumpMemoryInfo");
        // Both checks are needed: the flag follows lifecycle and host state, while the switch
        // follows the persisted setting, which setInUse() can change while the handler is still
        // scheduled.
        if (!activated.get()) {
            LogFacade.verbose("LOGSDK_MemoryTracePlugin_", "dumpMemoryInfo, not activated, return");
            return;
        }
        if (!INSTANCE.isInUse()) {
            LogFacade.verbose("LOGSDK_MemoryTracePlugin_", "dumpMemoryInfo, not enabled, return");
            return;
        }

        // The dump work goes to the SDK executor instead of running inline on the caller's thread.
        LogSdkExt.getExecutor().execute(new MemoryDumpTask());
    }

    /////////////////////////////////////////////////////////////////
    /// 内存dump监听

    @Override
    public void addChildListener(IHostStateListener listener) {

    }

    @Override
    public void onHostStateChange(int stateCode) {
        // State 0 calls turnOn() without checking the switch, so a disabled switch is only caught
        // later in dumpMemoryInfo(). States 1 and 2 both turn off, and any other code is ignored.
        switch (stateCode) {
            case 0:
                turnOn();
                break;
            case 1:
                turnOff();
                break;
            case 2:
                turnOff();
                break;
            default:
                break;
        }
    }

    @Override
    public void removeChildListener(IHostStateListener listener) {

    }
}

package talvarix.internal;

import android.content.Context;

/**
 * The King Card SDK's process state: its context once init ran, and whether this is the main
 * process.
 */
public final class SdkState {
    private static volatile Context context;
    private static volatile boolean mainProcess;

    /** Keeps the application context; false without one. */
    public static boolean init(Context ctx) {
        if (ctx == null) {
            return false;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return true;
    }

    public static void setMainProcess(boolean main) {
        mainProcess = main;
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }
}

/*
 * Tells whether the current process runs as 64-bit code, choosing the method by API level. From M
 * on it uses Process.is64Bit. On Lollipop and Lollipop MR1 it checks where the ART library
 * resolves from. Below Lollipop it answers false. If the reflective ART check fails, it falls back
 * to the device's preferred CPU ABI.
 */
package talvarix.internal;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.tencent.mtt.log.internal.logger.LogFacade;

import java.lang.reflect.Method;

class EnvUtil {
    /**
     * 判断CPU首选ABI是否为arm64
     */
    private static boolean isCpu64Bit() {
        String cpuName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abis = Build.SUPPORTED_ABIS;
            // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI. An empty
            // array gives null, and a null name counts as not 64-bit.
            cpuName = abis.length > 0 ? abis[0] : null;
        } else {
            cpuName = Build.CPU_ABI;
        }

        boolean cpu64Bit = cpuName != null && cpuName.contains("arm64");
        String logTag = "LOGSDK_EnvUtil";
        LogFacade.debug(logTag, "is64bitCPU, " + cpu64Bit);

        return cpu64Bit;
    }

    /**
     * 判断是否运行在64位系统上
     */
    static boolean isRuntime64Bit(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return isArt64(ctx);
        } else {
            return false;
        }
    }

    private static boolean isArt64(Context ctx) {
        boolean art64 = false;
        String logTag = "LOGSDK_EnvUtil";
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            // findLibrary is found on ClassLoader by reflection and invoked on the context's
            // loader. A resolved path containing "lib64" is taken as a 64-bit runtime.
            Method method = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            String artPath = (String) method.invoke(classLoader, "art");
            if (artPath != null && artPath.contains("lib64")) {
                art64 = true;
            } else {
                art64 = false;
            }
        } catch (Exception e) {
            LogFacade.logThrowable(logTag, "isART64", e);
            // Any failure of the reflective lookup or call falls back to the CPU ABI test. That
            // test reports the device's ABI, not the process's bitness.
            art64 = isCpu64Bit();
        }

        LogFacade.debug(logTag, "isART64, " + art64);
        return art64;
    }
}

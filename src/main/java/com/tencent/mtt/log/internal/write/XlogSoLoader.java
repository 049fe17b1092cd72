/*
 * Loads the native xlog libraries from a given directory once per process. It then configures Xlog
 * with the log home directory, a cache directory under the app's files dir and a fixed key string.
 * loadXlog reports its outcome as an int. It sets the initialized flag only after the libraries
 * load, the log directory is found, the settings are stored and a test entry is sent.
 */
package com.tencent.mtt.log.internal.write;

import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.file.LogFileManager;

import java.io.File;

public enum XlogSoLoader {
    INSTANCE;
    private final Object lock = new int[0];
    /**
     * volatile so that the unlocked check in loadXlog sees a value set under lock by another
     * thread.
     */
    private volatile boolean initialized = false;

    public int loadXlog(File xlogSoDirFile) {
        boolean xLogLoaded = false;
        // Return codes: 0 success, 1 load failure or missing log home, 2 failure after loading, 3
        // already initialized, 4 missing or null directory.
        if (xlogSoDirFile == null || !xlogSoDirFile.exists()) {
            LogFacade.debug("LOGSDK_XlogSoLoader", "initXLog xlogSoDirFile is null or not exist! " +
                    "xlogSoDirFile=" + xlogSoDirFile);
            return 4;
        }

        // Checked once without the lock for the common case and again inside it, so only one
        // thread performs the load.
        if (initialized) {
            LogFacade.debug("LOGSDK_XlogSoLoader", "initXLog outer nativeWriter has benn Inited!");
            return 3;
        }

        synchronized (lock) {
            if (initialized) {
                LogFacade.debug("LOGSDK_XlogSoLoader", "initXLog inner nativeWriter has benn Inited!");
                return 3;
            }
            try {
                // The shared C++ runtime is loaded before the xlog library that links against it.
                System.load(xlogSoDirFile.getAbsolutePath() + File.separator + "libc++_shared.so");
                System.load(xlogSoDirFile.getAbsolutePath() + File.separator + "libmarsxlog.so");
                xLogLoaded = true;
                File dir = LogFileManager.getLogHomeDir();
                if (dir == null || !dir.exists()) {
                    // Returns without setting initialized, so a later call runs the whole sequence
                    // again.
                    return 1;
                }
                String logDir = dir.getAbsolutePath();
                String cacheDir = AppContext.getContext().getFilesDir() + File.separator + "xlog";
                String pubKey = "70f759874a745cbabc033ef5d7028f8d0f7e77b6f16c9fdca7872334d1a981f2755346b1f57ea3691b62e5078bd460cc6b7c5438b2a9845274081ff2290179e1";
                Xlog.setConfig(0, 0, logDir, "", 0, pubKey, cacheDir);
                // Goes through LogWriterManager.logTest, which writes only if logging has been
                // started.
                LogWriterManager.INSTANCE.logTest("LOGSDK_XlogSoLoader", "NativeWriter test at:" + System.currentTimeMillis());
                initialized = true;
                LogFacade.debug("LOGSDK_XlogSoLoader", "init nativeWriter success!");
                return 0;

            } catch (Throwable tr) {
                // 1 when the libraries could not be loaded, 2 when setup failed after loading
                int retCode = xLogLoaded ? 2 : 1;
                LogFacade.logThrowable("LOGSDK_XlogSoLoader", "init xlog so failed!", tr);
                return retCode;
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}

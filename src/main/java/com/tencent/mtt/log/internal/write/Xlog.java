/*
 * Wraps one named native log instance behind NativeLogger and declares the native library's entry
 * points as native methods. setConfig stores process-wide settings in static fields. The first
 * isOpen call reads them to create the native instance, so setConfig must come first. write
 * forwards to logWrite2 only once a positive instance handle exists. close releases the instance
 * by name and returns the object to its unopened state, so a later isOpen creates it again.
 */
package com.tencent.mtt.log.internal.write;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import talvarix.internal.NativeLogger;

public class Xlog implements NativeLogger {
    private static final int NONE = 0;
    private static final int INITIALIZED = 1;
    private static final int FAILED = -1;

    /**
     * Static settings shared by every Xlog object. They are read only when isOpen creates a native
     * instance, so a later setConfig call does not change instances already created.
     */
    private static int bufferMode;
    private static int compressMode;
    private static String logDir;
    private static String logPrefix;
    private static int logLevel;
    private static String pubKey;
    private static String cacheDir;
    public static void setConfig(final int bufferMode, final int compressMode, final String logDir,
                                 final String logPrefix, final int logLevel, final String pubKey,
                                 final String cacheDir) {
        Xlog.bufferMode = bufferMode;
        Xlog.compressMode = compressMode;
        Xlog.logDir = logDir;
        Xlog.logPrefix = logPrefix;
        Xlog.logLevel = logLevel;
        Xlog.pubKey = pubKey;
        Xlog.cacheDir = cacheDir;
    }

    public static native void setErrLogOpen(boolean value);

    public static native void appenderOpen(final int bufferMode, final int compressMode, final String logDir,
                                           final String logPrefix, final String pubKey,String cacheDir,String instanceName);

    public native void setConsoleLogOpen(long nativeXlog, final boolean value);

    public native void appenderFlush(long nativeXlog, boolean isSync);

    public native int getLogLevel(long nativeXlog);

    public native void setLogLevel(long nativeXlog, final int logLevel);

    public native void setAppenderMode(long nativeXlog, final int mode);

    public native void setMaxFileSize(long nativeXlog, final long fileSize);

    public native void setMaxAliveTime(long nativeXlog, final long duration);

    public native void appenderClose();

    public static native long getXlogInstance(final  String instanceName);


    public static native long newXlogInstance(final int bufferMode,final int compressMode,final String logDir,
                                              final String logPrefix,final String nameprefix,final int logLevel,
                                              final String pubKey,String cacheDir);
    public static native void releaseXlogInstance(String nameprefix);
    public static native void logWrite(final Xlog$XLoggerInfo info, final String log);
    public static native void logWrite2(final long nativeXlog,final int level, final String tag, final String
                                                   filename,final String func_name, final int line,final int pid,final long tid,final
                                                   long maintid, final String log);

    private final String instanceName;
    public Xlog(String instanceName) {
        this.instanceName = instanceName;

    }
    /**
     * Native handle, where -1 means none. write drops entries while it is not positive.
     */
    private long instance = -1;
    /**
     * Starts as NONE and becomes INITIALIZED or FAILED when isOpen attempts creation. Only close
     * moves it back to NONE.
     */
    private int state = NONE;

    private void reset() {
        this.instance = -1;
        this.state = NONE;
    }

    // the tag is handed to native code unchanged
    private static String nativeString(final String tag) {
        return tag;
    }

    // the level is handed to native code unchanged
    private static int nativeInt(final int level) {
        return level;
    }

    @Override
    public void write(final int level, final String tag, final String filename,final String func_name, final int line,final int pid,final long tid,final
    long maintid, final String log) {
        // Before the first isOpen, or after a failed or closed one, the handle is -1 and the entry
        // is dropped silently.
        if(instance>0){
            logWrite2(instance,nativeInt(level),nativeString(tag),filename,func_name,line,pid,tid,maintid,log);
        }
    }

    @Override
    public void flush(boolean isSync) {
        appenderFlush(instance,isSync);
    }

    // creates the native instance on the first call, which itself still reports false
    @Override
    public synchronized boolean isOpen() {
        switch (this.state) {
            case INITIALIZED:
                return true;
            case FAILED:
                return false;
            case NONE: {
                try {
                    // On failure the state becomes FAILED before the error is rethrown. Later
                    // isOpen calls then return false without retrying until close resets the
                    // state.
                    instance = newXlogInstance(Xlog.bufferMode, Xlog.compressMode, Xlog.logDir,
                            Xlog.logPrefix, instanceName,Xlog.logLevel, Xlog.pubKey, Xlog.cacheDir);
                    // Console output is switched off for each new native instance.
                    setConsoleLogOpen(instance,false);
                    this.state = INITIALIZED;
                    return false;
                } catch (final Throwable tr) {
                    this.state = FAILED;
                    throw tr;
                }
            }
            default:
                return false;
        }
    }

    @Override
    public void close() {
        switch (this.state) {
            // There is no break, so after releasing, control falls through to reset. Release
            // errors are reported and ignored, so the object always ends in NONE with handle -1.
            case INITIALIZED: {
                try {
                    releaseXlogInstance(instanceName);
                } catch (final Throwable tr) {
                    ThrowableExtension.a(tr);
                }
            }
            default: {
                this.reset();
            }
        }
    }

}

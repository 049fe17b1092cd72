// Stand-in for the short-video effects SDK's context (com.tencent.sveffects, not served): the host's
// application context, the effects' resource locations, event reporting and the server switches. The art filter switch is
// off: the art filter engine is not part of this build.
package com.tencent.sveffects;

import android.content.Context;
import android.util.Log;

import com.tencent.qphone.base.util.BaseApplication;

import java.io.File;
import java.util.Map;

public class SdkContext {

    private static final SdkContext INSTANCE = new SdkContext();

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return BaseApplication.getContext();
    }

    public Resources getResources() {
        return new Resources();
    }

    public DpcSwitcher getDpcSwitcher() {
        return new DpcSwitcher();
    }

    public DataReporter getDataReporter() {
        return new DataReporter();
    }

    public Logger getLogger() {
        return new Logger();
    }

    /** The host's logger; here android.util.Log. */
    public static class Logger {
        public boolean isEnabled() {
            return true;
        }

        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void warn(String tag, String msg) {
            Log.w(tag, msg);
        }

        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void error(String tag, String msg, Throwable t) {
            Log.e(tag, msg, t);
        }
    }

    public class Resources {
        public ArtFilterResource getArtFilterResource() {
            return new ArtFilterResource();
        }
    }

    public class ArtFilterResource {
        /** Directory the art filter's shared resources are unpacked into. */
        public String getCommonPrefix() {
            return getContext().getFilesDir() + File.separator + "artfilter" + File.separator;
        }
    }

    /** The host's event reporting; here events go to the log. */
    public static class DataReporter {
        public void reportEvent(String event, boolean success, long elapse, long size, Map<String, String> params) {
            Log.i("SdkContext", "report " + event + " success=" + success + " elapse=" + elapse + " size=" + size + " " + params);
        }
    }

    public static class DpcSwitcher {
        public boolean isArtFilterEnabled() {
            return false;
        }
    }
}

/*
 * Prefixes every tag with "CSS-" and sends each message either to a delegate, when one is set, or
 * to Android's Log filtered by a minimum level.
 */
package com.webank.mbank.ccs;

import android.util.Log;

public class CssLogger {

    /**
     * Minimum priority for the fallback Log output; Log.DEBUG lets debug, info, warn and error
     * through.
     */
    private static int level = Log.DEBUG;

    private static LogDelegate delegate;

    public static void disableLog(){
        // 10 is above Log.ERROR and Log.ASSERT, so no message passes the fallback checks; a
        // delegate still receives everything.
        level = 10;
    }

    public static void debug(String tag, String msg) {
        String tagWithPrefix = "CSS-" + tag;

        // A set delegate bypasses the level check entirely; the same order holds in info, warn and
        // error.
        if(delegate != null){
            delegate.debug(tagWithPrefix, msg);
        }
        else if (Log.DEBUG >= level) {
            Log.d(tagWithPrefix, msg);
        }
    }

    public static void info(String tag, String msg) {
        String tagWithPrefix = "CSS-" + tag;

        if(delegate != null){
            delegate.info(tagWithPrefix, msg);
        }
        else if (Log.INFO >= level) {
            Log.i(tagWithPrefix, msg);
        }
    }

    public static void warn(String tag, String msg) {
        String tagWithPrefix = "CSS-" + tag;

        if(delegate != null){
            delegate.warn(tagWithPrefix, msg);
        }
        else if (Log.WARN >= level) {
            Log.w(tagWithPrefix, msg);
        }
    }

    public static void error(String tag, String msg) {
        String tagWithPrefix = "CSS-" + tag;

        if(delegate != null){
            delegate.error(tagWithPrefix, msg);
        }
        else if (Log.ERROR >= level) {
            Log.e(tagWithPrefix, msg);
        }
    }

    public interface LogDelegate{
        void debug(String tag, String message);

        void info(String tag, String message);

        void warn(String tag, String message);

        void error(String tag, String message);
    }
}

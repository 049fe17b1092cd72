// Stand-in for the log of the maker's database library (com.tencent.mmdb.support.Log, not served):
// writes to android.util.Log.
package com.tencent.mmdb.support;

public class Log {

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }
}

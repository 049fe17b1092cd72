/*
 * Builds a dump directory path under the app's external files directory once, when the class
 * loads.
 */
package com.tencent.now.framework.leaktest;

import com.tencent.now.app.AppRuntime;

public class DumpHelper {

    private static String dumpDir = "";

    static {
        dumpDir = AppRuntime.getContext().getExternalFilesDir(null).getPath() + "/Tencent/now/dump/";
    }
}

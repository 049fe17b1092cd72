// Stand-in for the story SDK's reporter (com.tencent.biz.qqstory.support.report.StoryReportor, outside code): the
// events and errors go to the log.
package com.tencent.biz.qqstory.support.report;

import android.util.Log;

import java.util.Arrays;

public class StoryReportor {

    public static void reportEvent(Object module, String action, int obj1, int obj2, String... values) {
        Log.i("StoryReportor", module + "/" + action + " " + obj1 + " " + obj2 + " " + Arrays.toString(values));
    }

    public static void reportError(String module, String action, int obj1, int obj2) {
        Log.w("StoryReportor", module + "/" + action + " error " + obj1 + " " + obj2);
    }
}

/*
 * Holds five static fields: an inspecting flag, a public debug switch, a target, an
 * Instrumentation reference and a leak limit of 50. It has no methods.
 */
package com.tencent.now.framework.leaktest;

import android.app.Instrumentation;

public class LeakInspector
{

    public static interface InspectorListener
    {
    }

    private static boolean inspecting = false;
    public static boolean debugEnabled = false;
    private static Object leakTarget = null;
    private static Instrumentation instrumentation = null;
    private static int maxLeakCount = 50;

}

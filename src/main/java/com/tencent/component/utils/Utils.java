/*
 * Groups nested helper classes; only Process has behaviour. It returns a short process label that
 * is computed once and cached in a static field.
 */
package com.tencent.component.utils;

import android.content.Context;

public class Utils
{

    public static class Device
    {
    }

    public static class FileSystem
    {

    }

    public static class Process
    {

        private static String cachedProcessName = null;

        public static String getProcessName(Context context)
        {
            // The main process keeps this default label.
            String ret = "main";

            if (cachedProcessName != null)
            {
                return cachedProcessName;
            }

            // 如果不是主进程，取出名字最后的后缀
            if (!com.tencent.base.util.ProcessUtils.isMainProcess(context))
            {
                String currentProcessName = com.tencent.base.util.ProcessUtils.getProcessName(context);

                // For "app:push" the label becomes "push"; a name without a colon gives indexOf
                // -1, so substring(0) returns the whole name.
                int idx = currentProcessName.indexOf(':');
                ret = currentProcessName.substring(idx + 1, currentProcessName.length());
            }

            cachedProcessName = ret;
            return cachedProcessName;
        }
    }

}

/*
 * Declares only an empty non-static inner class, CustomedFlag, and no constants.
 */
package com.tencent.hy.common.plugin;

public class NowPluginConstants {
    public class CustomedFlag {
    }

}

/*
 * Holds a process-wide mutable flag that starts true and any caller may change.
 */
package com.tencent.now.app.room.bizplugin.nobleinfoplugin.data;

public class RankInfoConfig {
    public static boolean rankEnabled = true;
}

/*
 * Holds one private static flag that starts as false.
 */
package com.tencent.now.app.switchsvr.config;

public class AVMonitorToolConfig {

    private static boolean enabled = false;
}

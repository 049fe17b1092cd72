/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.hy.common.plugin;

public class NowPluginCmd {
}

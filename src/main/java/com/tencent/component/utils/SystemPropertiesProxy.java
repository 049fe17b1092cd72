/*
 * Holds one public mutable static flag, enabled, which starts true.
 */
package com.tencent.component.utils;

public class SystemPropertiesProxy {
	public static boolean enabled = true;

}

/*
 * Keeps one static, process-wide flag that starts false and is never changed here.
 */
package com.tencent.now.app.misc.boot;

public class PluginSoChecker
{
	public static boolean soCheckDone = false;
}

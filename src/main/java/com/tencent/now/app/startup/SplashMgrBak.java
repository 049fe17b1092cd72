/*
 * Empty class marked @Deprecated; it declares no members or behavior.
 */
package com.tencent.now.app.startup;

@Deprecated
public class SplashMgrBak {
}

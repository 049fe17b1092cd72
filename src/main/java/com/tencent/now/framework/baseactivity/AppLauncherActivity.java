/*
 * Launcher activity type that inherits all AppActivity behaviour without adding any.
 */
package com.tencent.now.framework.baseactivity;

public class AppLauncherActivity extends AppActivity {}

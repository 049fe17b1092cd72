/*
 * Empty subclass of CompanionFlutterActivity, which openFlutterPage starts instead of it on API
 * level 26.
 */
package com.tencent.now.app.flutter.activity;

public class CompanionFlutterOrientationBehindActivity extends CompanionFlutterActivity {
}

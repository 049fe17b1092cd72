/*
 * Declares an empty SettingsController class with no fields or methods.
 */
package com.tencent.now.app.settings;

public class SettingsController {
}

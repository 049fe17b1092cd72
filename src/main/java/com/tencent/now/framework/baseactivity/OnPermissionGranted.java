/*
 * Declares one no-argument callback, onPermissionGranted, that returns nothing.
 */
package com.tencent.now.framework.baseactivity;

public interface OnPermissionGranted {
  void onPermissionGranted();
}
